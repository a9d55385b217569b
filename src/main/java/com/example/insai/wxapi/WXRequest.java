package com.example.insai.wxapi;

/**
 * Envelope of /getorderinfo. data is null when the activity is free to join; otherwise it holds
 * the WeChat order to pay.
 */
public class WXRequest {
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
		private String appid;
		private String mch_id;
		private String prepay_id;
		private String nonce_str;

		public String getAppid() {
			return appid;
		}

		public String getMch_id() {
			return mch_id;
		}

		public String getPrepay_id() {
			return prepay_id;
		}

		public String getNonce_str() {
			return nonce_str;
		}
	}

}
