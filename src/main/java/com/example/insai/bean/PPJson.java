package com.example.insai.bean;

/**
 * Envelope of /GetUserMovementStore: the user's chosen programme (msid) and its moves.
 */
public class PPJson {
	private int Code;
	private String Message;
	private SportDataInfo data;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public SportDataInfo getData() {
		return data;
	}

}
