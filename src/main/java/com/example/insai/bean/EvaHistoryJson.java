/*
 * Gson fills data, whose result list holds one EvaHistoryInfo per evaluation the user has taken.
 */
package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /getuserevaluationlist.
 */
public class EvaHistoryJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<EvaHistoryInfo> result;

		public List<EvaHistoryInfo> getResult() {
			return result;
		}
	}

}
