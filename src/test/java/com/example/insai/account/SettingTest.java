/*
 * Logs in, opens Main's Me tab and checks that its Setting row opens Setting. It then opens My
 * H-coins from the same tab and taps withdrawal. Confirming the dialog that asks the user to bind
 * a phone and WeChat must start Setting.
 */
package com.example.insai.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.MyHbActivity;
import com.example.insai.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Setting from Me, and from the withdrawal check of My H-coins (phone or WeChat not bound). */
public class SettingTest extends AccountTestBase {

    @Test
    public void settingOpensFromMeAndFromWithdrawalCheck() throws Exception {
        logIn("13944440001", "pass44");
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        openMeTab(main);
        tapOpens(main, R.id.rl_setting, SettingActivity.class);

        Activity coins = tapOpens(main, R.id.rl_jiangli, MyHbActivity.class);
        coins.findViewById(R.id.rl_tx).performClick();
        // The dialog shows some time after the tap, so the test polls until a dialog exists and is
        // showing; confirming earlier would find none to tap.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        AlertDialog dialog = confirmDialog();
        assertEquals("绑定手机号和微信才能申请提现,是否去设置页面绑定？", shadowOf(dialog).getMessage().toString());
        assertEquals(SettingActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
    }
}
