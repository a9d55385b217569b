package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /txlist: one page of the user's withdrawals.
 */
public class WithdrawalJson {
	private int Code;
	private DataBean data;

	public int getCode() {
		return Code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<WithdrawalInfo> result;

		public List<WithdrawalInfo> getResult() {
			return result;
		}
	}

}
