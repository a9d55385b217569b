package com.example.insai.bean;

/**
 * Envelope of /getuserhcoinlist: the user's H-coin balance and history.
 */
public class MyHbJson {
	private int Code;
	private MyHbData data;

	public int getCode() {
		return Code;
	}

	public MyHbData getData() {
		return data;
	}

}
