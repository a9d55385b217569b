package com.example.insai.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A4/A6: Setting shows the bound phone and the company AddIDActivity returns; after the first login it goes on to Main. */
public class SettingActivityTest extends AppTestBase {

    @Test
    public void showsPhoneAndReturnedCompanyThenGoesOnToMain() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "userPhone", "13800000000");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_bindPhone)).getText().toString());

        activity.findViewById(R.id.tv_id_gs).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent addId = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddIDActivity.class.getName(), addId.getComponent().getClassName());
        shadow.receiveResult(addId, 3, new Intent().putExtra("aid", "8888").putExtra("cname", "示例公司"));
        assertEquals("示例公司", ((TextView) activity.findViewById(R.id.tv_id_gs)).getText().toString());

        activity.findViewById(R.id.rl_back).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
