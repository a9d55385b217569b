package com.example.insai.points;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.utils.SPUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/** The Points tab as a user reaches it from the app's start, its lists' rows, and activity joins made as input. */
@Config(qualifiers = "h1200dp")
abstract class PointsTestBase extends AppTestBase {
    static final String PASSWORD = "123456";
    static final int[] LISTS = {R.id.lv_activity, R.id.lv_point_progresslist, R.id.lv_point_joininglist, R.id.lv_point_endlist};

    /** Logs the user in (null: nobody), starts the app as a later run does (Welcome, then Main) and opens the Points tab. */
    static Activity openPoints(String phone) throws Exception {
        if (phone != null) {
            logIn(phone, PASSWORD);
        }
        SPUtil.put(RuntimeEnvironment.getApplication(), "keyFirstRun", false);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started before: Login's next one
        }
        final Activity main = start(nextStarted(launchApp(), 5000));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens Main started on its own (Home's first-run guide)
        }
        main.findViewById(R.id.main_rb_news).performClick();
        if (phone != null) {
            waitUntil(() -> ((ListView) main.findViewById(R.id.lv_activity)).getAdapter().getCount() > 2);
        }
        nextStarted(main, 1000);
        return main;
    }

    /** Taps a status tab and returns the list it shows. */
    static ListView showTab(Activity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : LISTS) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                return (ListView) main.findViewById(id);
            }
        }
        throw new AssertionError("no list shown");
    }

    /** The rows a list shows: "name|state|button" (button empty when hidden). */
    static List<String> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView button = row.findViewById(R.id.tv_point_ranking);
            if (button != null) {
                rows.add(text(row, R.id.tv_activity_name) + "|" + text(row, R.id.tv_join_state) + "|"
                        + (button.getVisibility() == View.VISIBLE ? button.getText() : ""));
            }
        }
        return rows;
    }

    /** The row button (join, ranking, review) of the activity a list shows under that name. */
    static View button(ListView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_activity_name) != null && name.equals(text(row, R.id.tv_activity_name))) {
                return row.findViewById(R.id.tv_point_ranking);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A user who took part in an activity before: approved, or waiting for review. */
    static void joined(State.User user, int aid, boolean approved) {
        State.Join join = new State.Join();
        join.userId = user.id;
        join.aid = aid;
        join.approved = approved;
        join.time = backend.state.now();
        backend.state.joins.add(join);
    }
}
