package com.example.insai.bean;

/**
 * One points entry of the day: jf is the points it gave, type what gave them (as sent to
 * /insertuserintegral: 1 exercise, 2 sign-in, 4 share, 6 web share).
 */
public class ScroeDetailInfo {

	private int jf;
	private int type;

	public int getJf() {
		return jf;
	}

	public int getType() {
		return type;
	}

}
