package com.example.insai.bean;

/**
 * Envelope of /GetMovementlist: the moves of one programme; getSportDataInfo is its data.
 */
public class SportJsonInfo {
	private int Code;
	private SportDataInfo data;

	public int getCode() {
		return Code;
	}

	public SportDataInfo getSportDataInfo() {
		return data;
	}

}
