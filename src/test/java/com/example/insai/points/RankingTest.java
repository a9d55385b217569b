/*
 * Checks the ranking screen reached from a row in the progress tab: the overall and department
 * lists built from points on the backend, the department tab hidden for a public activity, and the
 * load-more footer recovering after a failed page. The first test also writes through the app's
 * own utilities: it binds the company ID the way the ID screen sends it and records points for a
 * share. It then opens the rank and state screens directly. Colleagues and their points go into
 * backend state through colleague before login, and ranks reads a list back as "name points" rows.
 */
package com.example.insai.points;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MyRankActivity;
import com.example.insai.activity.MyStateActivity;
import com.example.insai.activity.RankingActivity;
import com.example.insai.bean.ActivityInfo;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An activity's ranking, overall and in the user's department, from the points ledger; my rank; my state. */
public class RankingTest extends PointsTestBase {

    @Test
    public void rankingOverallAndByDepartmentThenMyRankAndState() throws Exception {
        // Three colleagues in activity 101 with 60, 40 and 15 points; two of them share a
        // department.
        colleague("13900000001", "研发部", 40);
        colleague("13900000002", "市场部", 60);
        colleague("13900000003", "研发部", 15);
        // The user is in activity 101, approved, with no points yet.
        joined(backend.state.addUser("13800000051", PASSWORD), 101, true);
        Activity main = openPoints("13800000051");
        // the user enters the company ID 1001 (研发部) as AddIDActivity sends it, and shares the app
        final List<String> bound = new ArrayList<String>();
        // Calls /getdepartmentlist with code 1001 and type 0, signed with the IMEI, the way the ID
        // screen does; the success or error text lands in bound so the wait can see the call end.
        Map<String, Object> code = new HashMap<String, Object>();
        code.put("code", "1001");
        code.put("type", "0");
        XUtil.md5Post("/getdepartmentlist", code, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) { bound.add(result); }
            public void onError(Throwable ex, boolean isOnCallback) { bound.add(ex.toString()); }
            public void onCancelled(CancelledException cex) { }
            public void onFinished() { }
        }, T.getIMEI());
        // The ledger entry this adds is what gives the user 10 points in the rankings below.
        InsertUserIntegralUtil.insertUserIntegralUtil(SPUtil.getString(main, "token"), 10, 4, 0, 0);
        // Four points entries: the three colleagues' plus the user's 10.
        waitUntil(() -> !bound.isEmpty() && backend.state.points.size() == 4);

        button(showTab(main, R.id.rl_pointselect_progress), "全员健步走挑战").performClick();
        final Activity ranking = start(nextStarted(main, 500));
        // The user's own rank, 4th of four, shows before the list is read.
        waitUntil(() -> visibleTexts(ranking).contains("第4名"));
        // Ordered by points, highest first: 60, 40, 15, 10.
        assertEquals(Arrays.asList("用户0002 60", "用户0001 40", "用户0003 15", "用户0051 10"), ranks(ranking, R.id.lv_rank_zong));

        ranking.findViewById(R.id.rl_point_bumen).performClick();
        waitUntil(() -> ((ListView) ranking.findViewById(R.id.lv_rank_bumen)).getCount() > 2);
        // The department list keeps only the user's department, bound through code 1001, so the
        // 60-point colleague from the other department drops out and the rest keep their order.
        assertEquals(Arrays.asList("用户0001 40", "用户0003 15", "用户0051 10"), ranks(ranking, R.id.lv_rank_bumen));

        // My rank and my state have no caller in the app: opened as Android would
        final Activity myRank = Robolectric.buildActivity(MyRankActivity.class).setup().get();
        // My rank shows the user's 10 points from the same ledger.
        waitUntil(() -> visibleTexts(myRank).contains("10"));
        Intent state = new Intent(RuntimeEnvironment.getApplication(), MyStateActivity.class)
                .putExtra("activityInfo", new ActivityInfo("全员健步走挑战", "", "", "", "", "", "", 101, 3, 5, 50, 1, 0, 0, 0));
        // The state screen shows the 3, 5 and 50 passed in the ActivityInfo as 3, 5次 and 50H币.
        assertTrue(visibleTexts(start(state)).containsAll(Arrays.asList("3", "5次", "50H币")));
    }

    @Test
    public void publicActivityRanksWithoutDepartmentTab() throws Exception {
        joined(backend.state.addUser("13800000052", PASSWORD), 105, true);
        Activity main = openPoints("13800000052");
        button(showTab(main, R.id.rl_pointselect_progress), "8H运动打卡周").performClick();
        Intent intent = nextStarted(main, 500);
        assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());
        final Activity ranking = start(intent);
        // A public activity hides the overall/department selector.
        assertEquals(View.GONE, ranking.findViewById(R.id.llayout_rank_select).getVisibility());
        // The only participant with points sees rank 1.
        waitUntil(() -> visibleTexts(ranking).contains("第1名"));
    }

    @Test
    public void failedLoadMoreStopsAndTheNextAsksForTheSamePage() throws Exception {
        joined(backend.state.addUser("13800000053", PASSWORD), 105, true);
        for (int i = 0; i < 12; i++) {
            // Twelve more participants, phones 13900000110 to 13900000121, make thirteen in
            // activity 105, more than the first page shows.
            joined(backend.state.addUser("139000001" + (10 + i), "x"), 105, true);
        }
        Activity main = openPoints("13800000053");
        button(showTab(main, R.id.rl_pointselect_progress), "8H运动打卡周").performClick();
        final Activity ranking = start(nextStarted(main, 500));
        final ListView list = (ListView) ranking.findViewById(R.id.lv_rank_zong);
        // Waits until the first page is in the list.
        waitUntil(() -> list.getCount() == 12);
        // The adapter's last position is the footer; its first child is the load-more text the
        // user taps.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        final TextView more = (TextView) footer.getChildAt(0);

        // the server answers the first load-more with an error page (a wrong address in the hidden switch)
        SPUtil.put(main, "ChangeUrl", "https://server.example/down");
        more.performClick();
        // After the failure the footer returns to its idle label instead of staying in a loading
        // state.
        waitUntil(() -> "查看更多".equals(more.getText().toString()));
        // An empty ChangeUrl sends calls to the usual server again.
        SPUtil.put(main, "ChangeUrl", "");
        more.performClick();
        waitUntil(() -> list.getCount() == 15);
        // The second recorded rank-list call asks for page 2, so the failed attempt did not move
        // the page forward.
        assertEquals("2", backend.callsTo("/getranklistnew").get(1).param("pagecurrent"));
    }

    /** A user of the company's department who joined activity 101 and signed in for the points. */
    private static void colleague(String phone, String department, int points) {
        // Colleagues get password "x"; they never log in, so it is never used.
        State.User user = backend.state.addUser(phone, "x");
        user.company = "示例科技有限公司";
        user.department = department;
        joined(user, 101, true);
        State.Points signIn = new State.Points();
        signIn.userId = user.id;
        // Type 2 is the points type this helper uses for a sign-in; the ranking sums integral per
        // user.
        signIn.type = 2;
        signIn.integral = points;
        signIn.time = backend.state.now();
        backend.state.points.add(signIn);
    }

    /** The ranking rows a list shows: "name points". */
    private static List<String> ranks(Activity ranking, int list) {
        // Only the visible children are read, and the check for the name view skips the footer and
        // any other non-row view.
        ListView view = (ListView) ranking.findViewById(list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            if (row.findViewById(R.id.rank_list_name) != null) {
                rows.add(text(row, R.id.rank_list_name) + " " + text(row, R.id.tv_rank_list_jf));
            }
        }
        return rows;
    }
}
