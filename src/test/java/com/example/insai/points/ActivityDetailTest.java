/*
 * Joins a user to activity 105 and adds two points entries of type 1, worth 80 each and timed now.
 * It then opens the points screen's progress tab and taps that activity's row. The test checks
 * both the detail intent and the texts on the detail screen.
 */
package com.example.insai.points;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.insai.R;

import org.junit.Test;

import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A row opens the activity's detail, with the user's days and times in it. */
public class ActivityDetailTest extends PointsTestBase {

    @Test
    public void rowOpensTheActivityDetail() throws Exception {
        State.User user = backend.state.addUser("13800000021", PASSWORD);
        joined(user, 105, true);
        for (int i = 0; i < 2; i++) {
            State.Points exercise = new State.Points();
            exercise.userId = user.id;
            exercise.type = 1;
            exercise.integral = 80;
            exercise.time = backend.state.now();
            backend.state.points.add(exercise);
        }
        Activity main = openPoints("13800000021");
        ListView list = showTab(main, R.id.rl_pointselect_progress);
        // The row is found from its button labelled with the activity's name, two parents up the
        // view tree.
        View row = (View) button(list, "8H运动打卡周").getParent().getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = nextStarted(main, 500);
        // The detail screen is told which activity to show through the activityAid extra.
        assertEquals(105, detail.getIntExtra("activityAid", 0));

        final Activity info = start(detail);
        waitUntil(() -> visibleTexts(info).contains("8H运动打卡周"));
        List<String> texts = visibleTexts(info);
        // 2次 and 1天 come from the two entries added above, both timed now; the other texts are the
        // activity's own data.
        for (String shown : new String[] {"105", "2025/01/01-2099/12/31", "08:00-11:59  12:00-18:00", "1人", "1天", "2次", "10H币"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }
}
