/*
 * Checks the reminder list opened from Home's clock. It must hold two rows, 10:30 and 15:30, with
 * the first switched on, and switching that one off must leave one fewer alarm scheduled with the
 * AlarmManager.
 */
package com.example.insai.exercise;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's clock, tapped beside the message box and its dot, lists the reminders with their times; one switched off is no longer armed. */
public class RemindersTest extends ExerciseTestBase {

    @Test
    public void clockListsRemindersAndSwitchingOneOffDisarmsIt() throws Exception {
        final MainActivity home = homeLoggedIn("13800000001").get();
        started(home); // the tutorial
        // The alarm count is taken only after Home's dot appears, so the later comparison measures
        // just the switch's effect.
        waitUntil(() -> home.findViewById(R.id.rl_red).getVisibility() == View.VISIBLE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        int armed = alarms.getScheduledAlarms().size();

        touch(home.findViewById(R.id.clock_rl));
        Activity list = start(started(home));
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // getChildCount counts only the rows laid out on screen, which here are both reminders.
        assertEquals(2, rows.getChildCount());
        assertEquals("10:30", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("15:30", ((TextView) rows.getChildAt(1).findViewById(R.id.time)).getText().toString());
        CompoundButton first = (CompoundButton) rows.getChildAt(0).findViewById(R.id.isEnable);
        assertTrue(first.isChecked());

        first.performClick();
        // Against the baseline taken before the list opened, only the switch is measured: one
        // alarm fewer.
        assertEquals(armed - 1, alarms.getScheduledAlarms().size());
    }
}
