package com.example.insai.bean;

/**
 * One reminder of the alarm table (utils/AlarmContract): its row id, time of day, the days it
 * repeats on (index 0 = Sunday ... 6 = Saturday, as Calendar.DAY_OF_WEEK - 1) and whether it is on.
 */
public class AlarmInfo {

	private long id;
	private int hour;
	private int minute;
	private boolean[] repeating_days = new boolean[7];
	private boolean enable;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean[] getRepeating_days() {
		return repeating_days;
	}

	public void setRepeating_days(boolean[] repeating_days) {
		this.repeating_days = repeating_days;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
