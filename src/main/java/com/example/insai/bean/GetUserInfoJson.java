/*
 * Code and Message carry the reply status; data holds the user's record as a GetUserInfo.
 */
package com.example.insai.bean;

/**
 * Envelope of /getuserext.
 */
public class GetUserInfoJson {
	private int Code;
	private String Message;
	private GetUserInfo data;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public GetUserInfo getData() {
		return data;
	}

}
