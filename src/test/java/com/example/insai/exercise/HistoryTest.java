/*
 * Drives the exercise history screen opened from Home's check-in count, with results written
 * straight into the backend's points list. openHistory seeds a two-move result on each of twelve
 * days plus a zero-point one today; rows and label then read the list and the toggle. The first
 * test checks the date headers, the effective-only filter and a day's detail. The second checks
 * paging through a failed page and the pull-down refresh that returns to all results.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.MovementDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The exercise history by day, its all / effective toggle, paging, and a day's detail. */
public class HistoryTest extends ExerciseTestBase {
    /**
     * One day in milliseconds; the L keeps the product, and later daysAgo * DAY, in long
     * arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void historyTogglesToEffectiveResultsAndOpensOne() throws Exception {
        final ListView list = openHistory();
        final Activity history = (Activity) list.getContext();
        assertEquals(11, rows(list)); // today's two results and nine more days
        assertTrue(visibleTexts(history).contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
        // Scrolled down and back up, today's date still shows once, on its first row.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(100);
        }
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-100);
        }
        // Child 1 is today's first result and shows the date, while child 2, today's second
        // result, hides it, so the date logic held through the scroll round trip.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_sportlist_date).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_sportlist_date).getVisibility());

        history.findViewById(R.id.rlayout_getsportlist_detailedlist).performClick();
        settle();
        // The toggle drops today's zero-point result, leaving ten rows, and the label now offers
        // the other view, 全部.
        assertEquals(10, rows(list));
        assertEquals("全部", label(history));

        // getChildAt takes a visible index, so adapter position 1 is shifted by the first visible
        // position. That row is today's main result, which result() gave 30 points and perfect 80,
        // as the detail asserts.
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 0);
        Activity detail = start(started(history));
        assertEquals(MovementDetailsActivity.class, detail.getClass());
        assertEquals("基础版工间操(新)", visibleTexts(detail).get(0));
        assertEquals(Arrays.asList("完美度 ", "80分", "积分 ", "+30", "经验 ", "+30", "共2个动作", "仰头望掌", "L字伸展"),
                visibleTexts(detail).subList(2, 11));
    }

    @Test
    public void moreDaysKeepTheViewShownAndARefreshShowsAllAgain() throws Exception {
        final ListView list = openHistory();
        final Activity history = (Activity) list.getContext();
        history.findViewById(R.id.rlayout_getsportlist_detailedlist).performClick();

        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // A result that the server can't list (no move 1) fails the next page once; the next 查看更多 asks for it again.
        result(backend.state.userByPhone("13800000001"), 11, 30, "[{\"mid\":1}]");
        footer.getChildAt(0).performClick();
        waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // Drops the unlistable result just added, the last line in the list, so the repeated
        // request can load.
        backend.state.points.remove(backend.state.points.size() - 1);
        footer.getChildAt(0).performClick(); // 查看更多
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // In the effective view the first page held days 0 to 9, and the second page adds
                // days 10 and 11, making twelve rows.
                return rows(list) == 12;
            }
        });
        assertEquals("全部", label(history));

        // A pull down at the top of the list.
        long now = SystemClock.uptimeMillis();
        // Press at y 10, move down in 30-pixel steps to 400, then lift: a drag starting at the top
        // of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 50, 400, 0));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The refresh returns to all results, today's two and nine more days for eleven
                // rows, with the label offering 有效运动.
                return rows(list) == 11;
            }
        });
        assertEquals("有效运动", label(history));
    }

    /**
     * A user with a result on each of the last twelve days, and one more today that earned nothing;
     * Home's check-ins open the history.
     */
    private static ListView openHistory() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        State.User user = backend.state.userByPhone("13800000001");
        // Days 11 down to 0 each get a two-move result worth 30 plus the day count, so today's is
        // worth 30 and the one from eleven days ago is worth 41.
        for (int day = 11; day >= 0; day--) {
            result(user, day, 30 + day, "[{\"mid\":55,\"longtime\":60,\"perfect\":80},{\"mid\":59,\"longtime\":60,\"perfect\":80}]");
        }
        // Today's extra result earns 0, so result() also gives it perfect 0, and the effective
        // view leaves it out.
        result(user, 0, 0, "[{\"mid\":62,\"longtime\":60,\"perfect\":0}]");
        MainActivity home = home().get();
        started(home); // the tutorial
        home.findViewById(R.id.rl_cishu).performClick();
        Activity history = start(started(home));
        final ListView list = (ListView) history.findViewById(R.id.lv_history_getsportlist);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        settle();
        return list;
    }

    /**
     * Writes one type-1 line for programme 19 straight into the backend's points, dated daysAgo
     * whole days before now; a zero integral forces perfect 0, and any other value gives 80.
     */
    private static void result(State.User user, int daysAgo, int integral, String moves) {
        State.Points line = new State.Points();
        line.userId = user.id;
        line.type = 1;
        line.integral = integral;
        line.perfect = integral == 0 ? 0 : 80;
        line.programme = 19;
        line.moves = moves;
        line.time = new Date(System.currentTimeMillis() - daysAgo * DAY);
        backend.state.points.add(line);
    }

    /**
     * The adapter's count includes header and footer views, so they are subtracted; before the
     * list has an adapter it counts as empty.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String label(Activity history) {
        return ((TextView) history.findViewById(R.id.tv_getsportlist_all)).getText().toString();
    }
}
