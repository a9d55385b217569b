package com.example.insai.wxapi;

/**
 * The /getorderinfo reply: the app's envelope around a WeChat pay order. data is null for a free
 * activity.
 */
public class WXRequest {
	private String RequestId;
	private int Code;
	private String Message;
	private DataBean data;

	public String getRequestId() {
		return RequestId;
	}

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public DataBean getData() {
		return data;
	}

	/** The order the server placed with WeChat pay. */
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
