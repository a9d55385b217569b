/*
 * Enters Main through Login's browse link with nobody logged in, opens the Me tab and taps
 * Setting, which shows a login dialog instead; confirming that dialog must start Login.
 */
package com.example.insai.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browse without logging in (随便看看), and the "请登陆" dialog of a login-gated tap opens Login. */
public class BrowseTest extends AccountTestBase {

    @Test
    public void browseThenLoginGateOpensLogin() throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity main = tapOpens(login, R.id.tv_sy, MainActivity.class);
        // Draining the started-activity queue here means the final getNextStartedActivity call
        // sees only the intent that the dialog's button starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Home's first-use tutorial
        }
        openMeTab(main);
        main.findViewById(R.id.rl_setting).performClick();
        AlertDialog dialog = confirmDialog();
        assertEquals("请登陆", shadowOf(dialog).getTitle().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
