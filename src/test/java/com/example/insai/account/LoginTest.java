/*
 * Two login tests. The first gives a backend user programme 20 and fails once with a wrong
 * password. It then logs in: the first login opens Setting, stores the user's token and resets the
 * saved page. It also fills the local move table with that programme's moves, and a second user
 * logged in afterwards lands on Main. The second test checks the on-device empty-field refusals
 * and the toast for a phone the backend has no user for.
 */
package com.example.insai.account;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.SettingActivity;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in; the user's move set is synced; the first login opens Setting, later ones Main. */
public class LoginTest extends AccountTestBase {

    @Test
    public void firstLoginOpensSettingWithMovesSyncedLaterLoginOpensMain() throws Exception {
        State.User user = backend.state.addUser("13922220001", "secret1");
        // 20 is the programme the login must sync: the test later waits for the app to save this
        // same msid, and the move table is expected to hold that programme's moves.
        user.msid = 20;
        // A nonzero saved page lets the test see that the login resets it to 0.
        SPUtil.put(RuntimeEnvironment.getApplication(), "newcurrentPage", 3);
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_phone, "13922220001");
        type(login, R.id.et_psw, "secret9");
        login.findViewById(R.id.rl_submit).performClick();
        waitForToast("密码错误,请重新输入");

        type(login, R.id.et_psw, "secret1");
        Activity setting = tapOpens(login, R.id.rl_submit, SettingActivity.class);
        // The sync may finish after Setting has opened, so the test polls until msid is saved
        // before reading the token, the password key and the move table.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SPUtil.getInt(x.app(), "msid") == 20;
            }
        });
        assertEquals(user.token, SPUtil.getString(x.app(), "token"));
        // The password is not left in preferences after a login.
        assertNull(SPUtil.getString(x.app(), "userPsw"));
        assertEquals(0, SPUtil.getInt(x.app(), "newcurrentPage"));
        List<Integer> moves = new ArrayList<Integer>();
        for (SportListDBInfo row : ((XutilsApplication) x.app()).getDbManager().findAll(SportListDBInfo.class)) {
            moves.add(row.getId());
        }
        assertEquals(Arrays.asList(55, 62, 71, 72, 73), moves);

        Activity main = tapOpens(setting, R.id.rl_back, MainActivity.class);
        // Draining queued starts, such as Home's first-use tutorial, keeps them from being taken
        // for what the next login opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Home's first-use tutorial
        }
        assertEquals(MainActivity.class.getName(), logIn("13922220002", "secret2").getComponent().getClassName());
        assertEquals(backend.state.userByPhone("13922220002").token, SPUtil.getString(x.app(), "token"));
    }

    /** The checks before /login, and the toast for a phone the server does not know. */
    @Test
    public void emptyFieldsAndUnknownPhoneShowToasts() throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.rl_submit).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13922220004");
        login.findViewById(R.id.rl_submit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Both refusals happen on the device, so no request may have reached /login.
        assertTrue(backend.callsTo("/login").isEmpty());

        type(login, R.id.et_psw, "secret4");
        login.findViewById(R.id.rl_submit).performClick();
        waitForToast("登录失败,请稍后重试");
        assertNull(SPUtil.getString(x.app(), "token"));
    }
}
