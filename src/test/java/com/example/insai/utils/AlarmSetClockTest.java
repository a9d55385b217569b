/*
 * Checks the reminder store and the alarm scheduling together under Robolectric. The first test
 * writes two reminders through AlarmDBManager, reads them back, then calls AlarmSetClock.setAlarms
 * and inspects the shadow AlarmManager. The second test calls AlarmSetClock.nextDay directly on
 * fixed May 2024 calendars and checks how many days ahead the next alarm falls. tearDown closes
 * the databases and resets xUtils' static application after each test.
 */
package com.example.insai.utils;

import android.app.AlarmManager;
import android.content.Context;

import com.example.insai.bean.AlarmInfo;
import com.example.insai.dao.AlarmDBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders are stored, and each start arms the enabled ones to start AlarmService. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSetClockTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday and Monday to Friday are true.
     */
    private static final boolean[] WEEKDAYS = {false, true, true, true, true, true, false};
    private AlarmDBManager db;

    @After
    public void tearDown() throws Exception {
        if (db != null) {
            db.close();
        }
        x.getDb(null).close();
        // x.Ext keeps the application in a static field; clearing it by reflection keeps this
        // test's Robolectric application from carrying into the next test.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
    }

    @Test
    public void storedRemindersAreReadBackAndOnlyEnabledOnesArmed() {
        Context context = RuntimeEnvironment.getApplication();
        db = new AlarmDBManager(context);
        db.createAlarm(alarm(true, 10, 30));
        db.createAlarm(alarm(false, 15, 30));

        // The list comes back in insertion order, so index 0 is the enabled 10:30 reminder.
        List<AlarmInfo> alarms = db.getAlarms();
        assertEquals(2, alarms.size());
        assertEquals(10, alarms.get(0).getHour());
        assertEquals(30, alarms.get(0).getMinute());
        assertArrayEquals(WEEKDAYS, alarms.get(0).getRepeating_days());
        assertTrue(alarms.get(0).isEnable());
        assertFalse(alarms.get(1).isEnable());

        // Taken before setAlarms, so a trigger time later than this must lie in the future.
        long now = System.currentTimeMillis();
        AlarmSetClock.setAlarms(context);
        ShadowAlarmManager am = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Only one alarm is scheduled, because the disabled 15:30 reminder is skipped.
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm scheduled = am.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(WEEKDAYS[at.get(Calendar.DAY_OF_WEEK) - 1]);
        // From a Friday just after 10:30, the next weekday 10:30 is Monday, just under three days
        // away. A four-day bound therefore holds whatever day the test runs.
        assertTrue(scheduled.getTriggerAtMs() > now && scheduled.getTriggerAtMs() - now < 4 * AlarmManager.INTERVAL_DAY);
        // operation is the PendingIntent handed to the AlarmManager; it must start the service
        // rather than an activity or a broadcast.
        ShadowPendingIntent pi = shadowOf(scheduled.operation);
        assertTrue(pi.isServiceIntent());
        assertEquals("com.example.insai.service.AlarmService", pi.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void nextTimeIsTheFirstRepeatDayWhoseTimeIsAhead() {
        // 2024-05-15 is a Wednesday
        assertEquals(0, AlarmSetClock.nextDay(at(15, 10, 0), 10, 30, WEEKDAYS));
        // At exactly 10:30 the time is not ahead, so the next one is Thursday (1). The comparison
        // is strict.
        assertEquals(1, AlarmSetClock.nextDay(at(15, 10, 30), 10, 30, WEEKDAYS));
        // Friday after the time: Monday
        assertEquals(3, AlarmSetClock.nextDay(at(17, 16, 0), 15, 30, WEEKDAYS));
        // no repeat day: the next 10:30
        assertEquals(1, AlarmSetClock.nextDay(at(15, 11, 0), 10, 30, new boolean[7]));
    }

    private static AlarmInfo alarm(boolean enable, int hour, int minute) {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setEnable(enable);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        // Cloned so that no stored alarm holds the same array the assertions read.
        alarm.setRepeating_days(WEEKDAYS.clone());
        return alarm;
    }

    private static Calendar at(int mayDay, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() wipes the current time's seconds and milliseconds, so the calendar is exactly
        // the set minute.
        c.clear();
        c.set(2024, Calendar.MAY, mayDay, hour, minute);
        return c;
    }
}
