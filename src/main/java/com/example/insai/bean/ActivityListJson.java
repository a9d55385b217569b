package com.example.insai.bean;

/**
 * Envelope of /getactivitylist; data holds the user's three activity lists.
 */
public class ActivityListJson {
	private int Code;
	private ActivityListData data;

	public int getCode() {
		return Code;
	}

	public ActivityListData getData() {
		return data;
	}

}
