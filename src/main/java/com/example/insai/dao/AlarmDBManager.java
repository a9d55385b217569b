/*
 * Keeps reminders in an SQLite table through SQLiteOpenHelper: rows are inserted, switched on or
 * off by row id, and read back as AlarmInfo objects. The seven repeat flags are packed into one
 * text column on write and unpacked on read, so both loops must keep the same day order.
 */
package com.example.insai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.insai.bean.AlarmInfo;
import com.example.insai.utils.AlarmContract.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders store, over the table utils/AlarmContract describes. The repeat days are kept in
 * the days column as seven '0'/'1' characters, Sunday first.
 */
public class AlarmDBManager extends SQLiteOpenHelper {

	public AlarmDBManager(Context context) {
		// File alarmclock.db at version 1; the helper opens it on the first getWritableDatabase or
		// getReadableDatabase call, which runs onCreate when the file is new.
		super(context, "alarmclock.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + Alarm.TABLE_NAME + " (" + Alarm._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Alarm.COLUMN_ALARM_HOUR + " INTEGER, " + Alarm.COLUMN_ALARM_MINUTE + " INTEGER, "
				+ Alarm.COLUMN_ALARM_REPEAT_DAYS + " TEXT, " + Alarm.COLUMN_ALARM_TONE + " TEXT, "
				+ Alarm.COLUMN_ALARM_ENABLE + " INTEGER, " + Alarm.COLUMN_ALARM_NAME + " TEXT)");
	}

	/**
	 * With the version fixed at 1 this is not called; raising the version would call it and leave
	 * the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds the reminder and returns its row id. */
	public long createAlarm(AlarmInfo alarm) {
		// One character per flag in array order, Sunday first, e.g. Sunday and Saturday only gives
		// "1000001".
		StringBuilder days = new StringBuilder();
		for (boolean day : alarm.getRepeating_days()) {
			days.append(day ? '1' : '0');
		}
		ContentValues values = new ContentValues();
		// Tone and name are not written, so those columns stay NULL for rows added here.
		values.put(Alarm.COLUMN_ALARM_HOUR, alarm.getHour());
		values.put(Alarm.COLUMN_ALARM_MINUTE, alarm.getMinute());
		values.put(Alarm.COLUMN_ALARM_REPEAT_DAYS, days.toString());
		values.put(Alarm.COLUMN_ALARM_ENABLE, alarm.isEnable() ? 1 : 0);
		// insert returns -1 when the row could not be added, so a failure reaches the caller as -1
		// rather than as an exception.
		return getWritableDatabase().insert(Alarm.TABLE_NAME, null, values);
	}

	/** Switches the reminder on or off in the store. */
	public void updateEnable(AlarmInfo alarm) {
		ContentValues values = new ContentValues();
		values.put(Alarm.COLUMN_ALARM_ENABLE, alarm.isEnable() ? 1 : 0);
		// Matches on the id the AlarmInfo carries; an id with no row updates nothing.
		getWritableDatabase().update(Alarm.TABLE_NAME, values, Alarm._ID + " = ?",
				new String[] { String.valueOf(alarm.getId()) });
	}

	/** Every reminder, in the order they were added; empty when there is none. */
	public List<AlarmInfo> getAlarms() {
		List<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
		// Ordered by _ID, which AUTOINCREMENT makes increasing, so the list follows insertion
		// order; the column indices read below follow this projection.
		Cursor c = getReadableDatabase().query(Alarm.TABLE_NAME, new String[] { Alarm._ID,
				Alarm.COLUMN_ALARM_HOUR, Alarm.COLUMN_ALARM_MINUTE, Alarm.COLUMN_ALARM_REPEAT_DAYS,
				Alarm.COLUMN_ALARM_ENABLE }, null, null, null, null, Alarm._ID);
		try {
			while (c.moveToNext()) {
				AlarmInfo alarm = new AlarmInfo();
				alarm.setId(c.getLong(0));
				alarm.setHour(c.getInt(1));
				alarm.setMinute(c.getInt(2));
				String text = c.getString(3);
				boolean[] days = new boolean[7];
				// Reads at most seven characters and stops early on NULL or short text, leaving
				// the remaining days false; e.g. "101" gives Sunday and Tuesday only.
				for (int i = 0; i < days.length && text != null && i < text.length(); i++) {
					days[i] = text.charAt(i) == '1';
				}
				alarm.setRepeating_days(days);
				// Any stored value other than 1 counts as disabled.
				alarm.setEnable(c.getInt(4) == 1);
				alarms.add(alarm);
			}
		} finally {
			// Closed in finally, so an exception while reading does not leave the cursor open.
			c.close();
		}
		return alarms;
	}
}
