package com.example.insai.bean;

/**
 * Envelope of /getdepartmentlist: the company a code belongs to and its departments.
 */
public class SendIDJson {
	private int Code;
	private String Message;
	private SendIdData data;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public SendIdData getData() {
		return data;
	}

}
