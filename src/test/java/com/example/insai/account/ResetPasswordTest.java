/*
 * Opens the reset screen from Login and requests a code for a registered phone. A wrong code is
 * refused, and so is the right code typed under a second registered phone; neither stored password
 * changes. With the phone switched back the reset succeeds and Login opens. Logging in with the
 * new password then reaches Setting and stores that user's token.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.ResetPswActivity;
import com.example.insai.activity.SettingActivity;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import static org.junit.Assert.assertEquals;

/** Reset the password with the SMS code the server sends (a wrong code and another phone's first), then log in with the new one. */
public class ResetPasswordTest extends AccountTestBase {

    @Test
    public void resetsPasswordThenLogsInWithIt() throws Exception {
        backend.state.addUser("13933330001", "oldpass");
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity reset = tapOpens(login, R.id.tv_xg, ResetPswActivity.class);
        type(reset, R.id.et_phoneNum, "13933330001");
        String code = requestCode(reset, R.id.tv_yanzhengma, "13933330001");
        type(reset, R.id.et_psw2, "newpass");
        // 1111 if the sent code is 0000, otherwise 0000, so this guess never equals the code sent.
        type(reset, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
        tapForToast(reset, R.id.rl_register, "验证码错误");
        // The second user exists so the refusal below comes from the code belonging to
        // 13933330001, not from an unknown phone.
        backend.state.addUser("13933330002", "otherpass");
        type(reset, R.id.et_phoneNum, "13933330002");
        type(reset, R.id.et_yzm, code);
        tapForToast(reset, R.id.rl_register, "验证码错误");
        assertEquals("otherpass", backend.state.userByPhone("13933330002").password);
        assertEquals("oldpass", backend.state.userByPhone("13933330001").password);

        type(reset, R.id.et_phoneNum, "13933330001");
        Activity loginAgain = tapOpens(reset, R.id.rl_register, LoginActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        type(loginAgain, R.id.et_phone, "13933330001");
        type(loginAgain, R.id.et_psw, "newpass");
        tapOpens(loginAgain, R.id.rl_submit, SettingActivity.class);
        assertEquals(backend.state.userByPhone("13933330001").token, SPUtil.getString(x.app(), "token"));
    }
}
