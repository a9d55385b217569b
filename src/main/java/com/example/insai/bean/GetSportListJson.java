package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /GetSportList: the user's exercise history, one result per day. list1 holds that
 * day's sessions, each a list of the moves done in it.
 */
public class GetSportListJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ResultBean> result;

		public List<ResultBean> getResult() {
			return result;
		}

		public static class ResultBean {
			/**
			 * The day as "yyyy-MM-ddT..."; the text before the "T" is shown.
			 */
			private String date;
			private List<List<List1Bean>> list1;

			public String getDate() {
				return date;
			}

			public List<List<List1Bean>> getList1() {
				return list1;
			}

			public static class List1Bean {
				private int integral;
				private int score;
				private int perfect;
				private String mname;
				private String time;
				private String aname;

				public int getIntegral() {
					return integral;
				}

				public int getScore() {
					return score;
				}

				public int getPerfect() {
					return perfect;
				}

				public String getMname() {
					return mname;
				}

				public String getTime() {
					return time;
				}

				public String getAname() {
					return aname;
				}
			}
		}
	}

}
