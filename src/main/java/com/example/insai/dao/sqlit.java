package com.example.insai.dao;

/**
 * One locally stored sign-in day: the date ("yyyy-MM-dd") and a flag.
 */
public class sqlit {

	public String date;
	public String flag;

	public sqlit(String date, String flag) {
		this.date = date;
		this.flag = flag;
	}

	public String getDate() {
		return date;
	}
}
