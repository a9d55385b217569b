/*
 * Holds an int Code, the strings Message and RequestId, and a DataInfo object in data, each
 * reached through its own getter and setter. Nothing is set at construction, so Code starts at 0
 * and the rest at null.
 */
package com.example.insai.bean;

public class JsonResInfo {
	private int Code;
	private String Message;
	private String RequestId;
	private DataInfo data;

	public void setCode(int Code) {
		this.Code = Code;
	}

	public int getCode() {
		return this.Code;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String getMessage() {
		return this.Message;
	}

	public void setRequestId(String RequestId) {
		this.RequestId = RequestId;
	}

	public String getRequestId() {
		return this.RequestId;
	}

	public void setData(DataInfo data) {
		this.data = data;
	}

	public DataInfo getData() {
		return this.data;
	}
}
