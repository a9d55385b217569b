/*
 * Holds the RequestId and Message strings, an int Code, and a RegisterRequestInfo object in data.
 * Because the setters take lowercase parameters, the capitalized fields are assigned without this.
 */
package com.example.insai.bean;

public class RegisterRequestJson {
	private String RequestId;
	private int Code;
	private String Message;
	private RegisterRequestInfo data;

	public String getRequestId() {
		return RequestId;
	}

	public void setRequestId(String requestId) {
		RequestId = requestId;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public RegisterRequestInfo getData() {
		return data;
	}

	public void setData(RegisterRequestInfo data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// data is printed through its own toString, or as "null" when it is unset.
		return "RegisterRequestJson [RequestId=" + RequestId + ", Code="
				+ Code + ", Message=" + Message + ", " + "data=" + data + "]";
	}

}
