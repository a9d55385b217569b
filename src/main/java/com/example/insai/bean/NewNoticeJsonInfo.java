package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /getnoticelist: one page of the user's notices.
 */
public class NewNoticeJsonInfo {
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
		private List<ResultBean> result;

		public List<ResultBean> getResult() {
			return result;
		}

		/**
		 * type 1 is a system notice, 4 an H-coin grant, 5 an activity; for 4 and 5 content is itself
		 * a JSON object (ContentInfo). status 0 means the grant is not claimed yet. ctime is
		 * "yyyy-MM-ddTHH:mm:ss...".
		 */
		public static class ResultBean extends NoticeInfo {
			private int id;
			private int type;
			private int status;
			private String content;
			private String ctime;
			private int hcoin;
			private String sendname;

			public int getId() {
				return id;
			}

			public int getType() {
				return type;
			}

			public int getStatus() {
				return status;
			}

			public String getContent() {
				return content;
			}

			public String getCtime() {
				return ctime;
			}

			public int getHcoin() {
				return hcoin;
			}

			public String getSendname() {
				return sendname;
			}
		}
	}

}
