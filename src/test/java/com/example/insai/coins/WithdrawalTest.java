/*
 * Checks the withdraw flow. boundWithCoins marks WeChat as bound and the account as followed, and
 * gives one coin record; the screen shows it as coins and as yuan at ten coins to a yuan. Whole
 * amounts from 1 to 100 yuan within the balance are sent to /tx in fen and open the status screen.
 * Network or server failures keep the screen open with a toast. A withdrawal under review or done
 * today is shown instead of a new one. The history lists amounts from fen, ten to a page.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.AboutTxActivity;
import com.example.insai.activity.WithdrawalActivity;
import com.example.insai.activity.WithdrawalHistoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw: the amount checks, the request, its status and history, the instructions. */
public class WithdrawalTest extends CoinsTestBase {

    /**
     * Needs user set beforehand by logInAs or mainAs.
     */
    private void boundWithCoins(int hcoin) {
        user.iswx = 1;
        user.isgzh = 1;
        user.wxname = "小明";
        State.Coin coin = new State.Coin();
        coin.userId = user.id;
        coin.hcoin = hcoin;
        coin.time = new Date();
        backend.state.coins.add(coin);
    }

    /**
     * Waits until the balance text has been filled in from the server.
     */
    private static Activity loaded(final Activity withdrawal) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !"".equals(((TextView) withdrawal.findViewById(R.id.tv_lastmoney)).getText().toString());
            }
        });
        return withdrawal;
    }

    /**
     * Returns the intent the tap started, or null when the amount is refused. The toast is cleared
     * first so a toast from an earlier step cannot satisfy a check.
     */
    private static Intent withdraw(Activity withdrawal, String yuan) throws Exception {
        ShadowToast.reset();
        ((EditText) withdrawal.findViewById(R.id.et_txje)).setText(yuan);
        withdrawal.findViewById(R.id.rl_tx_an).performClick();
        return nextStarted(withdrawal, 1000);
    }

    private static void toastIs(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private Activity withdrawalScreen() throws Exception {
        return loaded(start(new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("wxname", "小明")));
    }

    @Test
    public void withdrawThenFollowItsStatusAndHistory() throws Exception {
        Activity main = mainAs("13800000031", 2);
        boundWithCoins(250);
        Activity hb = tap(main, R.id.rl_jiangli);
        hb.findViewById(R.id.rl_tx).performClick();
        Activity withdrawal = loaded(start(nextStarted(hb, 1000)));
        // 250 coins show as 25 yuan beside the WeChat name.
        assertTrue(visibleTexts(withdrawal).containsAll(java.util.Arrays.asList("小明", "250", "25")));
        assertEquals(null, withdraw(withdrawal, ""));
        assertEquals("请输入1-100元之间的金额", ShadowToast.getTextOfLatestToast());

        // The all-money button enters the whole 25 yuan, which is sent as 2500 fen and leaves 0
        // coins.
        withdrawal.findViewById(R.id.tv_all_money).performClick();
        withdrawal.findViewById(R.id.rl_tx_an).performClick();
        Activity status = start(nextStarted(withdrawal, 1000));
        assertEquals("提现申请成功，可在提现记录查看进度", ShadowToast.getTextOfLatestToast());
        assertEquals(2500, backend.state.withdrawals.get(0).money);
        assertEquals(0, backend.state.coinBalance(user));
        nextStarted(status, 500);
        // The done icon shows for a withdrawal just made. The last test expects it invisible for
        // one done earlier today.
        assertEquals(View.VISIBLE, status.findViewById(R.id.iv_tx_wc).getVisibility());

        Activity history = tap(status, R.id.rl_tx_sure);
        ListView list = (ListView) history.findViewById(R.id.lv_whistory);
        waitRows(list, 1);
        assertTrue(visibleTexts(history).containsAll(java.util.Arrays.asList("25", "审核中")));

        withdrawal.findViewById(R.id.tv_txsm).performClick();
        assertEquals(AboutTxActivity.class.getName(), shadowOf(withdrawal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountsOutsideOneToAHundredWholeYuanOrTheBalanceAreNotSent() throws Exception {
        logInAs("13800000032");
        boundWithCoins(2500);
        Activity withdrawal = withdrawalScreen();
        // The balance is 2500 coins, or 250 yuan. 0 and 101 fall outside 1–100 and 1.5 is not
        // whole. 251 gets the balance message instead of the range one, so the balance is checked
        // before the limit.
        assertEquals(null, withdraw(withdrawal, "0"));
        assertEquals("请输入1-100元之间的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, withdraw(withdrawal, "101"));
        assertEquals("请输入1-100元之间的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, withdraw(withdrawal, "1.5"));
        assertEquals("请输入1-100元之间的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, withdraw(withdrawal, "251"));
        assertEquals("余额不足，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.callsTo("/tx").isEmpty());
        // 100 yuan passes and is sent as 10000 fen.
        assertEquals(WITHDRAWALING, withdraw(withdrawal, "100").getComponent().getClassName());
        assertEquals(10000, backend.callsTo("/tx").get(0).intParam("money", 0));
    }

    @Test
    public void aRequestThatFailsOrIsRefusedWithoutDataStaysOnTheScreenAndSaysSo() throws Exception {
        logInAs("13800000034");
        boundWithCoins(500);
        Activity withdrawal = withdrawalScreen();
        // A refused connection and then an ended session must both leave the button enabled, the
        // screen open and nothing stored.
        MyHbTest.backendReachable(false);
        assertEquals(null, withdraw(withdrawal, "10"));
        toastIs("网络连接失败");
        MyHbTest.backendReachable(true);
        user.timeout = new Date(System.currentTimeMillis() - 1000); // the session ended on the server
        assertEquals(null, withdraw(withdrawal, "10"));
        toastIs("请先登录");
        assertTrue(withdrawal.findViewById(R.id.rl_tx_an).isEnabled());
        assertTrue(!withdrawal.isFinishing() && backend.state.withdrawals.isEmpty());
    }

    @Test
    public void historyShowsFenRelabelsAReusedRowAndAsksForAFailedPageAgain() throws Exception {
        logInAs("13800000035");
        for (int i = 0; i < 11; i++) {
            State.Withdrawal done = new State.Withdrawal();
            done.userId = user.id;
            done.mno = "m" + i;
            // 1999 fen shows as 19.99. Index 10 has status 0 and no cgtime, so it is the one under
            // review.
            done.money = 1999;
            done.status = i == 10 ? 0 : 1;
            done.txtime = new Date();
            done.cgtime = i == 10 ? null : done.txtime;
            backend.state.withdrawals.add(done);
        }
        Activity history = start(new Intent(RuntimeEnvironment.getApplication(), WithdrawalHistoryActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_whistory);
        waitRows(list, 10);
        assertTrue(visibleTexts(history).containsAll(java.util.Arrays.asList("19.99", "审核中", "提现成功")));
        // Position 1 is the row under review. Building it from position 2's view, a done row,
        // checks that the status label is rewritten on each bind.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
        assertEquals("审核中", ((TextView) reused.findViewById(R.id.tv_success)).getText().toString());

        // A failed load-more must be asked for again, and then the eleventh row arrives.
        MyHbTest.backendReachable(false);
        loadMore(history, list);
        MyHbTest.waitLoadMoreStopped(list);
        MyHbTest.backendReachable(true);
        loadMore(history, list);
        waitRows(list, 11);
    }

    /**
     * The status screen's class name, compared with the component of each started intent.
     */
    private static final String WITHDRAWALING = "com.example.insai.activity.WithdrawalingActivity";

    @Test
    public void aWithdrawalUnderReviewOrDoneTodayIsShownInsteadOfANewOne() throws Exception {
        logInAs("13800000033");
        boundWithCoins(500);
        // The first request succeeds, and its intent carries the new withdrawal's mno.
        Intent first = withdraw(withdrawalScreen(), "10");
        String mno = first.getStringExtra("mno");

        // While the first withdrawal is under review, another request opens that same withdrawal's
        // status with a toast.
        Intent underReview = withdraw(withdrawalScreen(), "10");
        assertEquals("您有一笔提现正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(mno, underReview.getStringExtra("mno"));

        // Once it is marked done today, with status 1 and cgtime now, the next request opens its
        // status with the once-a-day toast.
        backend.state.withdrawals.get(0).status = 1;
        backend.state.withdrawals.get(0).cgtime = new Date();
        Intent doneToday = withdraw(withdrawalScreen(), "10");
        assertEquals("每天只能提现一次", ShadowToast.getTextOfLatestToast());
        Activity status = start(doneToday);
        nextStarted(status, 1000);
        // Only one withdrawal exists, and 500 − 100 = 400 coins remain from the single 10-yuan
        // request.
        assertEquals(View.INVISIBLE, status.findViewById(R.id.iv_tx_wc).getVisibility());
        assertEquals(1, backend.state.withdrawals.size());
        assertEquals(400, backend.state.coinBalance(user));
    }
}
