/*
 * Checks the Points tab as Main shows it. It covers the logged-out empty state, how joined and
 * unjoined activities split over the progress, join, end and all tabs with their row buttons,
 * colours and search, and the banner leading to the about-points screen. It also checks how the
 * red dots and the tab's broadcast receiver behave while the user switches tabs back and forth.
 * Backend users, joins, activity rows and notices are set up before openPoints logs in, so the
 * first list load sees them; a change made mid-test only shows once a tab switch reloads the list.
 */
package com.example.insai.points;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.example.insai.R;
import com.example.insai.activity.AboutPointActivity;
import com.example.insai.fragment.PointFragment;
import com.example.insai.ui.CommolySearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Points tab's four status tabs and search, and its empty state when logged out; about points. */
public class PointsTabTest extends PointsTestBase {

    @Test
    public void loggedOutShowsTheEmptyStateAndAsksToLogIn() throws Exception {
        // With null nobody logs in, and openPoints does not wait for any list rows.
        Activity main = openPoints(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_activity).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_have_activity).getVisibility());
        // While logged out, the circle button shows a dialog asking the user to log in instead of
        // acting.
        main.findViewById(R.id.btn_pointsfrgment_circle).performClick();
        assertEquals("请登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void tabsSortActivitiesByStatusAndSearchFilters() throws Exception {
        State.User user = backend.state.addUser("13800000011", PASSWORD);
        joined(user, 101, true);
        // Activities 101 and 104 are joined and approved, and 102 is joined but still waiting for
        // review.
        joined(user, 102, false);
        joined(user, 104, true);
        Activity main = openPoints("13800000011");

        ListView progress = showTab(main, R.id.rl_pointselect_progress);
        // An approved join in progress shows the ranking button, while the pending one shows a
        // review label instead.
        assertEquals(Arrays.asList("全员健步走挑战|进行中|查看排名", "工间操打卡月|进行中|待审核"), rows(progress));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_point_progress_num));
        // The join tab lists only the activities the user has not joined, each with the join
        // button.
        assertEquals(Arrays.asList("燃脂训练营|可参加|参加活动", "8H运动打卡周|可参加|参加活动", "公益瑜伽课|可参加|参加活动"),
                rows(showTab(main, R.id.rl_pointselect_join)));
        // The ended activity has its button hidden, so the row ends with an empty button part.
        assertEquals(Arrays.asList("春季肩颈护理周|已结束|"), rows(showTab(main, R.id.rl_pointselect_end)));

        ListView all = showTab(main, R.id.rl_pointselect_all);
        // Six rows: the two in progress, the three open ones and the one ended.
        assertEquals(6, rows(all).size());
        // each row's button keeps its own colour: running yellow, open green
        assertEquals(0xFFF6C133, color(button(all, "全员健步走挑战")));
        assertEquals(0xFF19D9BC, color(button(all, "燃脂训练营")));

        ((CommolySearchView<?>) main.findViewById(R.id.point_searchview_all)).mEditText.setText("打卡");
        // Filtering by the query keeps only the names that contain it, one in progress and one
        // open, in the list's order.
        assertEquals(Arrays.asList("工间操打卡月|进行中|待审核", "8H运动打卡周|可参加|参加活动"), rows(all));
    }

    @Test
    public void tabLeftAndReopenedKeepsItsDotsRightAndListensOnce() throws Exception {
        State.User user = backend.state.addUser("13800000012", PASSWORD);
        for (int aid : new int[] {101, 102, 103, 105, 106}) {
            // Every activity except 104 is joined and approved.
            joined(user, aid, true);
        }
        final Activity main = openPoints("13800000012");
        waitUntil(() -> main.findViewById(R.id.rl_notice_red).getVisibility() == View.VISIBLE);
        // With every open activity joined, Main's points dot stays invisible even though the
        // notice dot shows.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_main_point).getVisibility());

        // an activity (104) opens again while the user taps Points and at once Me: Main's dot still shows it
        backend.state.rows("activities").get(3).addProperty("etime", "2099/12/31");
        final int loads = backend.callsTo("/getactivitylist").size();
        // Me, then Points, then straight back to Me without idling the looper, so the list load
        // started by Points is still in flight when the tab is left.
        main.findViewById(R.id.main_rb_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_rb_news).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.main_rb_service).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        // Waits for the reload that was in flight, and nextStarted then gives its answer up to
        // 1000 ms to land.
        waitUntil(() -> backend.callsTo("/getactivitylist").size() > loads);
        nextStarted(main, 1000);
        // The reopened, unjoined 104 must light Main's dot even though the Points tab was already
        // left when the answer came.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_point).getVisibility());

        // back and forth again: the tab listens for Main's broadcast once
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.main_rb_news).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.main_rb_service).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.main_rb_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent broadcast = new Intent(PointFragment.SENDBROADCAST_ACTION);
        // Two more round trips end on the Points tab; only one receiver may then match
        // SENDBROADCAST_ACTION, so re-showing the fragment must not stack registrations.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(broadcast).size());

        // the user's messages are gone from the server: back on the tab, its message dot goes too
        main.findViewById(R.id.main_rb_service).performClick();
        // The notices are cleared only after leaving the tab, so the dot can go only through the
        // reload made on coming back.
        shadowOf(Looper.getMainLooper()).idle();
        backend.state.notices.clear();
        main.findViewById(R.id.main_rb_news).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_notice_red).getVisibility() == View.GONE);
    }

    @Test
    public void bannerOpensAboutPoints() throws Exception {
        Activity main = openPoints(null);
        main.findViewById(R.id.iv_banner).performClick();
        // The banner tap must start AboutPointActivity within 500 ms.
        Intent about = nextStarted(main, 500);
        assertEquals(AboutPointActivity.class.getName(), about.getComponent().getClassName());
        Activity screen = start(about);
        assertTrue(visibleTexts(screen).contains("关于积分"));
        screen.findViewById(R.id.rl_point_back).performClick();
        // The back control finishes the about screen instead of starting another.
        assertTrue(screen.isFinishing());
    }

    private static int color(View button) {
        // The background must be a GradientDrawable, or the cast fails; its colour list's default
        // colour is the one the row set.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }
}
