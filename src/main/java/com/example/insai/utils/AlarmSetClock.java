package com.example.insai.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.insai.bean.AlarmInfo;
import com.example.insai.dao.AlarmDBManager;
import com.example.insai.service.AlarmService;

import java.util.Calendar;
import java.util.List;

/**
 * Arms the reminders with AlarmManager. When one fires, AlarmManager starts service.AlarmService,
 * which shows the reminder. Each reminder is armed for its next time only; setAlarms, run at every
 * launch, arms the following one.
 */
public class AlarmSetClock {

	/**
	 * Arms an enabled reminder for its next time, or takes a disabled one off, and returns the
	 * number of days from today to that time (0 = today), or -1 for a disabled reminder.
	 */
	public static int chooseTime(Context context, AlarmInfo alarm) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmService.class);
		PendingIntent pi = PendingIntent.getService(context, (int) alarm.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		if (!alarm.isEnable()) {
			am.cancel(pi);
			return -1;
		}
		Calendar at = Calendar.getInstance();
		int day = nextDay(at, alarm.getHour(), alarm.getMinute(), alarm.getRepeating_days());
		at.add(Calendar.DAY_OF_YEAR, day);
		at.set(Calendar.HOUR_OF_DAY, alarm.getHour());
		at.set(Calendar.MINUTE, alarm.getMinute());
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		am.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pi);
		return day;
	}

	/** Arms every enabled reminder of the store for its next time. */
	public static void setAlarms(Context context) {
		AlarmDBManager dbManager = new AlarmDBManager(context);
		List<AlarmInfo> alarms = dbManager.getAlarms();
		dbManager.close();
		for (AlarmInfo alarm : alarms) {
			chooseTime(context, alarm);
		}
	}

	/**
	 * Days from now's date to the next repeat day (days[0] = Sunday, as Calendar.DAY_OF_WEEK - 1)
	 * whose hour:minute is still ahead: 0 = today, 7 = the same weekday next week. With no repeat
	 * day set, the next hour:minute (today or tomorrow).
	 */
	static int nextDay(Calendar now, int hour, int minute, boolean[] days) {
		int today = now.get(Calendar.DAY_OF_WEEK) - 1;
		boolean past = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= hour * 60 + minute;
		boolean repeats = false;
		for (boolean d : days) {
			repeats |= d;
		}
		int day = past ? 1 : 0;
		while (repeats && !days[(today + day) % 7]) {
			day++;
		}
		return day;
	}
}
