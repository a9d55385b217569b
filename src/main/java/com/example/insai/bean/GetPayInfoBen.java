package com.example.insai.bean;

/**
 * Envelope of /GetActivityMoney. data is null when there is nothing to pay; otherwise str is the
 * payment text handed to the pay screen.
 */
public class GetPayInfoBen {
	private int Code;
	private String Message;
	private DataBean data;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String str;

		public String getStr() {
			return str;
		}
	}

}
