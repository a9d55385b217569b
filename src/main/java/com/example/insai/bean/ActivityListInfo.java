package com.example.insai.bean;

/**
 * One row of the activity lists (/getactivitylist): the activity itself plus what concerns the
 * user's place in it. ismoney 1 means the activity is paid for, money is its price, days the
 * number of days it runs for one user from jointime (0: no limit), orgid the organiser.
 */
public class ActivityListInfo extends ActivityInfo {

	private int ismoney;
	private int money;
	private int days;
	private String jointime;
	private int orgid;

	public int getIsmoney() {
		return ismoney;
	}

	public int getMoney() {
		return money;
	}

	public int getDays() {
		return days;
	}

	public String getJointime() {
		return jointime;
	}

	public int getOrgid() {
		return orgid;
	}

}
