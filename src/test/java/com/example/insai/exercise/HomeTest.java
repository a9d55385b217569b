/*
 * Checks Home after a logged-in user posts one exercise result and signs in: the programme name,
 * the points total, the check-in count, the tasks left and the unread-notice dot. It then checks
 * that the dot clears once the backend marks the notice read and Home resumes. The text helper is
 * also used by the sensor exercise tests.
 */
package com.example.insai.exercise;

import android.view.View;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Home shows the programme, the points summary, the unread-notice dot and the tasks left today. */
public class HomeTest extends ExerciseTestBase {

    @Test
    public void showsProgrammePointsNoticeDotAndTasksLeft() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        // These 32 points plus the sign-in's 10 give the 42 asserted below, and the one result
        // gives the check-in count of 1.
        postExercise(32, 80, 55, 59, 62, 69, 70);
        postPoints(2);
        ActivityController<MainActivity> main = home();
        final MainActivity home = main.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已签到".equals(text(home, R.id.tv_lxqd)) && home.findViewById(R.id.rl_red).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("基础版工间操(新)", text(home, R.id.tv_sportName));
        assertEquals("42", text(home, R.id.tv_jinyanzhi));
        assertEquals("1", text(home, R.id.tv_cishu));
        assertEquals("2", text(home, R.id.tv_problemNum));

        // The welcome message read in the message centre: the dot goes on the next visit.
        backend.state.notices.get(0).islook = 1;
        // Pausing and resuming the same activity makes Home ask again, which is how the changed
        // read flag reaches the dot.
        main.pause().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.rl_red).getVisibility() == View.GONE;
            }
        });
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
