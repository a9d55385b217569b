/*
 * Holds one record of four strings, aname, aid, sm and time, and one int, hcoin, with a getter and
 * setter for each.
 */
package com.example.insai.bean;

public class MyHbInfo {

	private String aname;
	private String aid;
	private String sm;
	private int hcoin;
	private String time;

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public MyHbInfo() {

	}

	/**
	 * Sets aid, sm, hcoin and time but not aname, which stays null until setAname is called.
	 */
	public MyHbInfo(String aid, String sm, int hcoin, String time) {
		this.aid = aid;
		this.sm = sm;
		this.hcoin = hcoin;
		this.time = time;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
