package com.example.insai.bean;

/**
 * Envelope of /getcheckInlist: the user's sign-ins.
 */
public class MySignJson {
	private int Code;
	private MySignDate data;

	public int getCode() {
		return Code;
	}

	public MySignDate getData() {
		return data;
	}

}
