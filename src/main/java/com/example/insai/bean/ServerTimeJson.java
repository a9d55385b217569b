package com.example.insai.bean;

import java.util.Date;

/**
 * Envelope of /gettime: the server's clock.
 */
public class ServerTimeJson {
	private int Code;
	private DataBean data;

	public int getCode() {
		return Code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Parsed by a plain new Gson(), so the server sends ISO 8601 with a zone, e.g.
		 * "2017-04-18T09:51:07Z" or "2017-04-18T17:51:07+08:00" (Gson 2.8.5 also reads the en-US
		 * "Apr 18, 2017 5:51:07 PM", but in the phone's own zone; an ISO text without a zone fails).
		 */
		private Date time;

		public Date getTime() {
			return time;
		}
	}

}
