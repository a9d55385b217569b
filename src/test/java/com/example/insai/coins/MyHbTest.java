/*
 * Exercises the H-coin screen opened from Me. Coin records are written straight into the backend
 * state, the screen lists them ten to a page, and its earned and spent tabs filter the rows
 * already loaded. The helpers fake a pull-to-refresh with raw touch events, cut the backend off by
 * saving an address nothing answers, and wait for the refresh or load-more indicators to settle.
 * The withdraw button is checked against the user's WeChat and followed-account flags. The test
 * flips these flags on the same user object between taps.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.SettingActivity;
import com.example.insai.activity.WithdrawalActivity;
import com.example.insai.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My H-coins: balance, all / earned / spent tabs, paging, and the withdraw gate's two dialogs. */
public class MyHbTest extends CoinsTestBase {

    /**
     * Adds one coin for the logged-in user, so user must already be set by mainAs. A positive
     * amount gets an activity name; zero or a negative amount gets an empty one.
     */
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
        // gate is called three times in a row on one screen, so each call first lets time pass
        // beyond the previous tap's hold.
        nextStarted(hb, 3500); // the button is held for 3 s after a tap
        hb.findViewById(R.id.rl_tx).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait: a dialog when a check fails, or a started screen
                // when every check passes.
                return ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(hb).peekNextStartedActivity() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the latest dialog means the next gate call returns null unless a new dialog
        // opens. The last check uses this to see that none did.
        ShadowAlertDialog.reset();
        return dialog;
    }

    /** A finger pulling the list down from its top: the XListView refreshes. */
    static void pullDown(ListView list) {
        // All events share one down time, and their event times rise with y, so the moves read as
        // one drag lasting 500 ms.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        // Seven moves in 60-pixel steps, from y=60 to y=420, pull the header well down before the
        // finger lifts.
        for (int y = 60; y <= 420; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 420, 0));
    }

    /** The connection to the backend fails (nothing listens at the app's saved address) or works again. */
    static void backendReachable(boolean reachable) {
        SPUtil.put(RuntimeEnvironment.getApplication(), "ChangeUrl", reachable ? "" : "https://server.example:9/api");
    }

    /** Lets the refresh that a pull started run, and waits until its indicator stops. */
    static void refreshed(final Activity activity) throws Exception {
        // Time is advanced first, so that a refresh the app posts with a delay can start before
        // the indicator is checked.
        nextStarted(activity, 2500);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !visibleTexts(activity).contains("正在刷新...");
            }
        });
    }

    /** Waits until the list's footer reads "查看更多" again, its load-more stopped. */
    static void waitLoadMoreStopped(final ListView list) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The footer is the adapter's last view, and its first child holds the label.
                ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
                return "查看更多".equals(((TextView) footer.getChildAt(0)).getText().toString());
            }
        });
    }

    @Test
    public void aRefreshKeepsTheChosenTabAndRowsWithNoActivityShowNoName() throws Exception {
        // Tab 2 opens Me, where the coin screen's entry lives.
        Activity main = mainAs("13800000022", 2);
        coin(10, "领取H币");
        // The first coin's name is set to null, a value coin() never writes. Rows without an
        // activity are therefore tried with a null name as well as an empty one.
        backend.state.coins.get(0).aname = null;
        coin(-30, "提现");
        Activity hb = tap(main, R.id.rl_jiangli);
        ListView list = (ListView) hb.findViewById(R.id.lv_my_hb);
        waitRows(list, 2);
        hb.findViewById(R.id.rl_myhb_minushcoin).performClick();
        // Position 1 is the first data row after the header. On the spent tab that is the −30
        // withdrawal, whose name is empty.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_aname).getVisibility());
        pullDown(list);
        refreshed(hb);
        // The two list requests are the first load and the refresh. One row after the refresh
        // shows the spent tab stayed selected.
        assertEquals(2, backend.callsTo("/getuserhcoinlist").size());
        assertEquals(1, rows(list));
    }

    @Test
    public void aFailedRefreshOrLoadMoreIsToldStopsAndItsPageIsAskedAgain() throws Exception {
        Activity main = mainAs("13800000023", 2);
        // Eleven coins fill the first page of ten and leave one coin for the second page.
        for (int i = 1; i <= 11; i++) {
            coin(10, "领取H币");
        }
        Activity hb = tap(main, R.id.rl_jiangli);
        ListView list = (ListView) hb.findViewById(R.id.lv_my_hb);
        waitRows(list, 10);
        // With the backend cut off, the refresh must show its indicator, stop and toast the
        // failure. A load-more then fails too, and once the backend is back the same tap brings
        // the eleventh row, so the failed page is asked for again.
        backendReachable(false);
        ShadowToast.reset();
        pullDown(list);
        assertTrue(visibleTexts(hb).contains("正在刷新..."));
        refreshed(hb);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        loadMore(hb, list);
        waitLoadMoreStopped(list);
        backendReachable(true);
        loadMore(hb, list);
        waitRows(list, 11);
    }

    @Test
    public void balanceTabsPagesAndTheWithdrawGate() throws Exception {
        Activity main = mainAs("13800000021", 2);
        for (int i = 1; i <= 11; i++) {
            coin(10, "领取H币");
        }
        // The balance is 11 × 10 − 30 = 80, as asserted below.
        coin(-30, "提现");
        final Activity hb = tap(main, R.id.rl_jiangli);
        ListView list = (ListView) hb.findViewById(R.id.lv_my_hb);
        waitRows(list, 10);
        assertEquals("80", ((TextView) hb.findViewById(R.id.tv_hb)).getText().toString());
        loadMore(hb, list);
        waitRows(list, 12);
        // The spent tab holds only the −30 row. The earned tab holds the eleven +10 rows out of
        // the twelve loaded.
        hb.findViewById(R.id.rl_myhb_minushcoin).performClick();
        assertEquals(1, rows(list));
        hb.findViewById(R.id.rl_myhb_addhcoin).performClick();
        assertEquals(11, rows(list));

        // iswx is not set yet, so the first check fails and offers the settings screen.
        AlertDialog bind = gate(hb);
        assertEquals("绑定手机号和微信才能申请提现,是否去设置页面绑定？", shadowOf(bind).getMessage());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(hb).getNextStartedActivity().getComponent().getClassName());

        // With WeChat bound, the first check passes, but isgzh is still unset, so the follow
        // dialog shows.
        user.iswx = 1;
        user.wxname = "小明";
        AlertDialog follow = gate(hb);
        assertEquals("红包由公众号发出，请先用微信关注：8H工间操服务号", shadowOf(follow).getMessage());

        user.isgzh = 1;
        // With both flags set, no dialog opens. The withdraw screen starts instead, with the
        // WeChat name as an extra.
        assertEquals(null, gate(hb));
        Intent withdraw = shadowOf(hb).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("小明", withdraw.getStringExtra("wxname"));
        // Pressing the positive button of the earlier follow dialog finishes the coin screen.
        follow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hb.isFinishing());
    }
}
