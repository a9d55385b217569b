/*
 * Runs the app from its launch screen through the guide and Login for a user on programme 20, then
 * logs out with the Me tab's button and its dialog. After logout Login is started, the token is
 * empty, the programme id is 19 and the saved page is 0. The move table then holds ids 55, 59, 62,
 * 69 and 70 instead of that user's programme.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.GuideActivity;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.SettingActivity;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start, log in a user with another programme, then log out from Me: token cleared, default moves back. */
public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutClearsTokenAndRestoresDefaultProgramme() throws Exception {
        backend.state.addUser("13977770001", "pass77").msid = 20;
        Activity welcome = launchApp();
        // The launch screen moves on to the guide without any tap, so the test waits for the next
        // started activity, allowing 10000 instead of the 5000 a tap gets.
        Intent guide = nextStarted(welcome, 10000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity login = tapOpens(start(guide), R.id.guide_dl, LoginActivity.class);
        type(login, R.id.et_phone, "13977770001");
        type(login, R.id.et_psw, "pass77");
        Activity setting = tapOpens(login, R.id.rl_submit, SettingActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getInt(x.app(), "msid") == 20;
            }
        });
        Activity main = tapOpens(setting, R.id.rl_back, MainActivity.class);
        // Setting the page only after Main opens makes the logout itself the step that must bring
        // it back to 0.
        SPUtil.put(x.app(), "newcurrentPage", 3);

        openMeTab(main);
        // The button's logout label confirms the logged-in state before it is tapped.
        assertEquals("退出登录", text(main, R.id.bt_login));
        main.findViewById(R.id.bt_login).performClick();
        confirmDialog();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logout the token reads as an empty string, not the null read before any login.
        assertEquals("", SPUtil.getString(x.app(), "token"));
        assertEquals(19, SPUtil.getInt(x.app(), "sportId"));
        assertEquals(0, SPUtil.getInt(x.app(), "newcurrentPage"));
        List<Integer> moves = new ArrayList<Integer>();
        for (SportListDBInfo row : ((XutilsApplication) x.app()).getDbManager().findAll(SportListDBInfo.class)) {
            moves.add(row.getId());
        }
        assertEquals(Arrays.asList(55, 59, 62, 69, 70), moves);
    }
}
