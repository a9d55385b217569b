/*
 * Opens the company-ID screen from Setting for a result. An unknown ID is rejected with a toast
 * while the screen stays open. A known ID is then submitted and the test waits for the screen to
 * finish. Its result is handed back to Setting by hand, and the test checks Setting's field and
 * the backend user's department.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.AddIDActivity;
import com.example.insai.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A company ID from Setting: an unknown ID keeps the screen open; a known one returns the company name. */
public class CompanyIdTest extends AccountTestBase {

    @Test
    public void companyIdReturnsCompanyNameToSetting() throws Exception {
        logIn("13966660001", "pass66");
        Activity setting = start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.tv_id_gs).performClick();
        // Setting starts the ID screen for a result, so the intent is read from the for-result
        // queue, not the plain started-activity queue.
        ShadowActivity.IntentForResult forResult = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(AddIDActivity.class.getName(), forResult.intent.getComponent().getClassName());
        final Activity addId = start(forResult.intent);

        type(addId, R.id.et_id, "9999");
        addId.findViewById(R.id.tv_id_sure).performClick();
        waitForToast("您输入的ID无效，请重新输入");
        assertFalse(addId.isFinishing());

        type(addId, R.id.et_id, "2001");
        addId.findViewById(R.id.tv_id_sure).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return addId.isFinishing();
            }
        });
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // result code and intent are delivered to Setting here; Setting fills its company field
        // from them.
        shadowOf(setting).receiveResult(forResult.intent, shadowOf(addId).getResultCode(), shadowOf(addId).getResultIntent());
        assertEquals("示例健身俱乐部", text(setting, R.id.tv_id_gs));
        State.User user = backend.state.userByPhone("13966660001");
        assertEquals("会员部", user.department);
    }
}
