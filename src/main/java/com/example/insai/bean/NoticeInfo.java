package com.example.insai.bean;

/**
 * One notice of /getnoticelist as far as the unread dot needs it: islook 0 means not read yet.
 */
public class NoticeInfo {

	private int islook;

	public int getIslook() {
		return islook;
	}

}
