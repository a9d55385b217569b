package com.example.insai.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.AppTestBase;
import com.example.insai.R;
import com.example.insai.bean.AlarmInfo;
import com.example.insai.dao.AlarmDBManager;
import com.example.insai.utils.AlarmSetClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E13: the reminders list shows each reminder's time and switch; switching one off disarms it. */
public class AlarmListActivityTest extends AppTestBase {

    @Test
    public void listsRemindersAndSwitchingOneOffDisarmsIt() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmDBManager db = new AlarmDBManager(context);
        db.createAlarm(alarm(10, 30));
        db.createAlarm(alarm(15, 30));
        AlarmSetClock.setAlarms(context);
        ShadowAlarmManager am = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, am.getScheduledAlarms().size());

        ActivityController<AlarmListActivity> controller = Robolectric.buildActivity(AlarmListActivity.class).setup();
        AlarmListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        assertEquals("10:30", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals("15:30", ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());
        CompoundButton first = (CompoundButton) list.getChildAt(0).findViewById(R.id.isEnable);
        assertTrue(first.isChecked());

        first.performClick();

        assertEquals(1, am.getScheduledAlarms().size());
        assertFalse(db.getAlarms().get(0).isEnable());
        assertTrue(db.getAlarms().get(1).isEnable());
        controller.pause().stop().destroy();
        db.close();
    }

    private static AlarmInfo alarm(int hour, int minute) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setEnable(true);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setRepeating_days(new boolean[] {false, true, true, true, true, true, false});
        return alarm;
    }
}
