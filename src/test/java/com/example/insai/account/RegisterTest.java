/*
 * Two registration tests on the register screen. One registers a new phone with the code found for
 * it in the backend's SMS outbox, then lands on Login with that phone filled in. The other checks
 * four refusals: an empty phone sends no SMS request, a wrong code fails, a code sent to another
 * phone fails, and an already registered phone fails without changing its password. It also checks
 * that the screen's login link carries the typed phone to Login.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with the SMS code the server sends, then Login opens with the phone filled. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registersWithSmsCodeThenLoginShowsPhone() throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity register = tapOpens(login, R.id.tv_zhuce, RegisterActivity.class);
        type(register, R.id.et_phoneNum, "13911110001");
        String code = requestCode(register, R.id.tv_yanzhengma, "13911110001");
        // The send-success toast may come after the code reaches the outbox, so it is awaited on
        // its own.
        waitForToast("发送成功");
        type(register, R.id.et_psw, "secret1");
        type(register, R.id.et_yzm, code);

        Activity loginAgain = tapOpens(register, R.id.rl_register, LoginActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", backend.state.userByPhone("13911110001").password);
        assertEquals("13911110001", text(loginAgain, R.id.et_phone));
    }

    /** The checks before /sendsms and /reg, the server's refusal of a taken phone, and "登录" handing on the phone. */
    @Test
    public void checksCodeAndPhone() throws Exception {
        backend.state.addUser("13911110002", "taken1");
        Activity register = start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        register.findViewById(R.id.tv_yanzhengma).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/sendsms").isEmpty());

        type(register, R.id.et_phoneNum, "13911110002");
        type(register, R.id.et_psw, "secret2");
        String code = requestCode(register, R.id.tv_yanzhengma, "13911110002");
        // 1111 when the sent code is 0000, otherwise 0000, so the typed code always differs from
        // the one sent.
        type(register, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
        tapForToast(register, R.id.rl_register, "验证码错误");

        // the code sent to one phone does not register another
        type(register, R.id.et_phoneNum, "13911110003");
        type(register, R.id.et_yzm, code);
        tapForToast(register, R.id.rl_register, "验证码错误");
        assertNull(backend.state.userByPhone("13911110003"));

        type(register, R.id.et_phoneNum, "13911110002");
        tapForToast(register, R.id.rl_register, "该手机号已注册");
        assertEquals("taken1", backend.state.userByPhone("13911110002").password);
        // Three /reg calls, one for each refused tap above (wrong code, code for another phone,
        // taken phone), so none of them was stopped on the device.
        assertEquals(3, backend.callsTo("/reg").size());

        // The phone last typed on the register screen is the one Login must show.
        Activity login = tapOpens(register, R.id.tv_login, LoginActivity.class);
        assertEquals("13911110002", text(login, R.id.et_phone));
    }
}
