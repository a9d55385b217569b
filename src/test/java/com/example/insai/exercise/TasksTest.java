/*
 * Logs a user in and records two points entries through postPoints, with types 2 and 4. It then
 * opens the task screen from Home and waits for the share row to switch to its done layout. The
 * remaining checks read the other task rows against those two entries.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.view.View;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Home's tasks show today's sign-in and share as done, from the points ledger. */
public class TasksTest extends ExerciseTestBase {

    @Test
    public void tasksShowTodaysSignInAndShare() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        postPoints(2);
        postPoints(4);
        MainActivity home = home().get();
        started(home); // the tutorial

        home.findViewById(R.id.rl_task).performClick();
        final Activity tasks = start(started(home));
        // The tasks load asynchronously, so the test waits for the done share row to show. Only
        // then does it check that the not-done share row is gone, the sign-in mark is shown and
        // rl_twonoyundong is still visible.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tasks.findViewById(R.id.rl_yesfenxiang).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, tasks.findViewById(R.id.rl_nofenxiang).getVisibility());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.iv_qiandaotask).getVisibility());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.rl_twonoyundong).getVisibility());
    }
}
