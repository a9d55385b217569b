/*
 * Logs a user in, opens the bind-phone screen from Setting and drives it through three cases. An
 * empty phone is refused before any code is asked for. A code sent to one phone does not bind a
 * different phone. The same code then binds the phone it was sent to. The test ends on Setting,
 * checking the phone shown there and the password the backend stored for that phone.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.BindPhoneActivity;
import com.example.insai.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Bind another phone from Setting with the SMS code the server sends to it (not to a phone typed later); Setting shows it. */
public class BindPhoneTest extends AccountTestBase {

    @Test
    public void bindsPhoneWithSmsCode() throws Exception {
        logIn("13955550001", "pass55");
        Activity setting = start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        Activity bind = tapOpens(setting, R.id.tv_bindPhone, BindPhoneActivity.class);
        bind.findViewById(R.id.tv_bindyanzhengma).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_bindphoneNum, "13955550002");
        String code = requestCode(bind, R.id.tv_bindyanzhengma, "13955550002");
        type(bind, R.id.et_bindpsw, "pass56");
        type(bind, R.id.et_bindyzm, code);
        // The code went to 13955550002, so switching the phone after the code is typed must be
        // refused with the wrong-code toast, and no user with 13955550003 may appear.
        type(bind, R.id.et_bindphoneNum, "13955550003");
        tapForToast(bind, R.id.rl_bindregister, "验证码错误");
        assertNull(backend.state.userByPhone("13955550003"));

        type(bind, R.id.et_bindphoneNum, "13955550002");
        Activity settingAgain = tapOpens(bind, R.id.rl_bindregister, SettingActivity.class);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13955550002", text(settingAgain, R.id.tv_bindPhone));
        assertEquals("pass56", backend.state.userByPhone("13955550002").password);
    }
}
