package com.example.insai.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.SettingActivity;
import com.example.insai.activity.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3 my H-coins: balance, all / earned / spent tabs, paging, and the withdraw gate's two dialogs. */
public class MyHbTest extends CoinsTestBase {

    private void coin(int hcoin, String sm) {
        State.Coin coin = new State.Coin();
        coin.userId = user.id;
        coin.hcoin = hcoin;
        coin.sm = sm;
        coin.aname = hcoin > 0 ? "全员健步走挑战" : "";
        coin.time = new Date();
        backend.state.coins.add(coin);
    }

    private AlertDialog gate(final Activity hb) throws Exception {
        nextStarted(hb, 3500); // the button is held for 3 s after a tap
        hb.findViewById(R.id.rl_tx).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(hb).peekNextStartedActivity() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void balanceTabsPagesAndTheWithdrawGate() throws Exception {
        Activity main = mainAs("13800000021", 2);
        for (int i = 1; i <= 11; i++) {
            coin(10, "领取H币");
        }
        coin(-30, "提现");
        final Activity hb = tap(main, R.id.rl_jiangli);
        ListView list = (ListView) hb.findViewById(R.id.lv_my_hb);
        waitRows(list, 10);
        assertEquals("80", ((TextView) hb.findViewById(R.id.tv_hb)).getText().toString());
        loadMore(hb, list);
        waitRows(list, 12);
        hb.findViewById(R.id.rl_myhb_minushcoin).performClick();
        assertEquals(1, rows(list));
        hb.findViewById(R.id.rl_myhb_addhcoin).performClick();
        assertEquals(11, rows(list));

        AlertDialog bind = gate(hb);
        assertEquals("绑定手机号和微信才能申请提现,是否去设置页面绑定？", shadowOf(bind).getMessage());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(hb).getNextStartedActivity().getComponent().getClassName());

        user.iswx = 1;
        user.wxname = "小明";
        AlertDialog follow = gate(hb);
        assertEquals("红包由公众号发出，请先用微信关注：8H工间操服务号", shadowOf(follow).getMessage());

        user.isgzh = 1;
        assertEquals(null, gate(hb));
        Intent withdraw = shadowOf(hb).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("小明", withdraw.getStringExtra("wxname"));
        follow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hb.isFinishing());
    }
}
