/*
 * Checks the experience screen that Home's experience row opens. A user logs in, earns points from
 * one exercise result and one sign-in, and the level screen must show the total against the
 * level's top.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Home's experience opens the level screen with the user's points and the level's top. */
public class ExpTest extends ExerciseTestBase {

    @Test
    public void experienceShowsPointsAgainstTheLevelTop() throws Exception {
        firstRun();
        logIn("13800000001", "123456");
        // The exercise's 140 points plus the 10 that postPoints sends for the sign-in make the 150
        // that Home and the level screen show.
        postExercise(140, 80, 55, 59);
        postPoints(2);
        final MainActivity home = home().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "150".equals(((TextView) home.findViewById(R.id.tv_jinyanzhi)).getText().toString());
            }
        });
        started(home); // the tutorial

        home.findViewById(R.id.rl_exp).performClick();
        Activity exp = start(started(home));
        assertEquals("150", ((TextView) exp.findViewById(R.id.tv_exp)).getText().toString());
        assertEquals("/201", ((TextView) exp.findViewById(R.id.tv_exp_all)).getText().toString());
    }
}
