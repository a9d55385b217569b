/*
 * Checks the message centre. Notices are added to the backend state per user and type: type 4
 * lands in the H-coin tab and type 5 in the promotion tab, while the system tab pages through its
 * own requests with type 0. Claiming a coin notice opens a claim screen that credits the balance.
 * Coming back reloads the lists, and a second claim of the same notice is refused with a toast.
 * Joining an event from a message relabels only that message's row.
 */
package com.example.insai.coins;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.GetCoinActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre's three tabs and paging; claiming a notice's H-coins, once, and joining from a message. */
public class NoticeTest extends CoinsTestBase {

    /**
     * Notice i holds i coins. Rows come newest first, so with two notices the first data row is
     * the one worth 2.
     */
    private void giveCoins(int count) {
        for (int i = 1; i <= count; i++) {
            backend.state.addNotice(user, 4, "{\"Name\":\"健步走第" + i + "周\",\"STime\":\"2025-01-01\",\"ETime\":\"2099-12-31\",\"HCoin\":" + i + "}", i, "8H运动");
        }
    }

    private Activity openNotices(Activity main) throws Exception {
        final Activity notice = tap(main, R.id.rl_notice);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test takes the system tab button becoming enabled as the sign that the first
                // loads have finished.
                return notice.findViewById(R.id.rl_notice_system).isEnabled();
            }
        });
        return notice;
    }

    @Test
    public void tabsSplitTheMessagesAndTheNextPageComesOnRequest() throws Exception {
        Activity main = mainAs("13800000011", 0);
        giveCoins(20);
        backend.state.addNotice(user, 5, "{\"Name\":\"全员健步走挑战\",\"STime\":\"2025-03-01\",\"ETime\":\"2025-03-31\"}", 0, "8H运动");
        Activity notice = openNotices(main);
        ListView hcoin = (ListView) notice.findViewById(R.id.lv_notice_hcoin);
        ListView system = (ListView) notice.findViewById(R.id.lv_notice_system);
        // The H-coin tab shows 19 of the 20 rows at first and 20 after the system tab's load-more.
        // The test pins both counts.
        assertEquals(19, rows(hcoin));
        assertTrue(notice.findViewById(R.id.v_notice_hcoin).getVisibility() == View.VISIBLE);

        notice.findViewById(R.id.rl_notice_promotion).performClick();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.lv_notice_event).getVisibility());
        assertTrue(visibleTexts(notice).containsAll(Arrays.asList("活动名称：全员健步走挑战", "开始时间：2025-03-01", "结束时间：2025-03-31")));

        notice.findViewById(R.id.rl_notice_system).performClick();
        // The system tab is empty until its footer is tapped, and then the single welcome row
        // arrives.
        assertEquals(0, rows(system));
        loadMore(notice, system);
        waitRows(system, 1);
        assertTrue(visibleTexts(notice).contains("欢迎使用8H运动，每天动一动，轻松工作8小时。"));
        assertEquals(20, rows(hcoin));

        // past the last page: the indicator stops and the next tap asks for that page again
        loadMore(notice, system);
        waitUntil(() -> "查看更多".equals(footer(system)));
        loadMore(notice, system);
        waitUntil(() -> pagesAsked().endsWith("1,2,3,3,"));
        assertEquals(20, rows(hcoin));
    }

    private static String footer(ListView list) {
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.getChildAt(0)).getText().toString();
    }

    private static String pagesAsked() {
        StringBuilder pages = new StringBuilder();
        for (standin.Call call : backend.callsTo("/getnoticelist")) {
            // Only system-list calls, those with type 0, are counted, and their pagecurrent values
            // are joined with commas.
            pages.append("0".equals(call.param("type")) ? call.param("pagecurrent") + "," : "");
        }
        return pages.toString();
    }

    @Test
    public void aNoticesCoinsAreClaimedOnce() throws Exception {
        Activity main = mainAs("13800000012", 0);
        giveCoins(2);
        Activity notice = openNotices(main);
        ListView hcoin = (ListView) notice.findViewById(R.id.lv_notice_hcoin);
        // Position 1 is the first data row, the notice worth 2 coins.
        hcoin.performItemClick(hcoin.getAdapter().getView(1, null, hcoin), 1, 0);
        final Activity claim = start(shadowOf(notice).getNextStartedActivity());
        assertTrue(claim instanceof GetCoinActivity);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends on whichever happens first. The balance assertion that follows
                // decides whether the claim went through.
                return claim.isFinishing() || visibleTexts(claim).contains("+2");
            }
        });
        assertEquals(2, backend.state.coinBalance(user));

        // A pause and resume makes the centre ask again, and the test waits until the list
        // requests total three.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(notice);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(notice);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.callsTo("/getnoticelist").size() == 3;
            }
        });
        nextStarted(notice, 500);
        assertEquals(2, rows(hcoin));
        hcoin.performItemClick(hcoin.getAdapter().getView(1, null, hcoin), 1, 0);
        // The claimed row is still listed. Tapping it again only toasts and leaves the balance at
        // 2.
        assertEquals("H币不能重复领取", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.state.coinBalance(user));
    }

    @Test
    public void joiningFromAMessageMarksItsRow() throws Exception {
        Activity main = mainAs("13800000013", 0);
        backend.state.addNotice(user, 5, "{\"Name\":\"全员健步走挑战\"}", 0, "全员健步走挑战");
        backend.state.addNotice(user, 5, "{\"Name\":\"8H运动打卡周\"}", 0, "8H运动打卡周");
        Activity notice = openNotices(main);
        notice.findViewById(R.id.rl_notice_promotion).performClick();
        ListView event = (ListView) notice.findViewById(R.id.lv_notice_event);
        waitRows(event, 2);
        // Children 1 and 2 are the two event rows after the header, and the second one is joined.
        event.performItemClick(event.getChildAt(2), 2, 0);
        waitUntil(() -> "恭喜参加活动成功，详情可在活动圈查看哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未参加", accept(event.getChildAt(1)));
        assertEquals("已参加", accept(event.getChildAt(2)));
    }

    private static String accept(View row) {
        return ((TextView) row.findViewById(R.id.tv_tongzhi_accept)).getText().toString();
    }
}
