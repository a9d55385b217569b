package com.example.insai.bean;

/**
 * Envelope of /getranklistnew; getRankData is its data.
 */
public class RankJsonInfo {
	private int Code;
	private String RequestId;
	private RankDataInfo data;

	public int getCode() {
		return Code;
	}

	public String getRequestId() {
		return RequestId;
	}

	public RankDataInfo getRankData() {
		return data;
	}

}
