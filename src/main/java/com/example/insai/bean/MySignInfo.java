/*
 * Wraps one checkintime string, kept exactly as given. It is set through the constructor or
 * setCheckintime, read through getCheckintime, and shown by toString.
 */
package com.example.insai.bean;

public class MySignInfo {
	private String checkintime;

	public MySignInfo() {

	}

	public MySignInfo(String checkintime) {
		this.checkintime = checkintime;
	}

	public String getCheckintime() {
		return checkintime;
	}

	public void setCheckintime(String checkintime) {
		this.checkintime = checkintime;
	}

	@Override
	public String toString() {
		return "MySignInfo [checkintime=" + checkintime + "]";
	}

}
