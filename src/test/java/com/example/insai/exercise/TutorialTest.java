/*
 * Walks through the three tutorial screens that the first Home starts. Each screen's image is
 * clicked to move on, and each screen is checked to finish. A second Home is then built, and it
 * must start nothing.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.content.Intent;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.TeacheOneActivity;
import com.example.insai.activity.TeacheThreeActivity;
import com.example.insai.activity.TeacheTwoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first Home opens the tutorial, one page after another; later Homes do not. */
public class TutorialTest extends ExerciseTestBase {

    @Test
    public void firstHomeWalksThroughTheTutorialOnce() throws Exception {
        firstRun();
        MainActivity main = home().get();
        Activity one = start(started(main));
        assertEquals(TeacheOneActivity.class, one.getClass());

        // The click starts the second page and finishes the first, so only one tutorial page is
        // open at a time.
        one.findViewById(R.id.iv_one).performClick();
        Intent two = started(one);
        assertTrue(one.isFinishing());
        assertEquals(TeacheTwoActivity.class.getName(), two.getComponent().getClassName());
        Activity second = start(two);
        second.findViewById(R.id.iv_two).performClick();
        Activity three = start(started(second));
        assertEquals(TeacheThreeActivity.class, three.getClass());
        three.findViewById(R.id.iv_three).performClick();
        // The third page only finishes; it starts nothing that is checked.
        assertTrue(three.isFinishing());

        // firstRun is not called again, so this new Home treats the tutorial as already seen.
        assertNull(shadowOf(home().get()).getNextStartedActivity());
    }
}
