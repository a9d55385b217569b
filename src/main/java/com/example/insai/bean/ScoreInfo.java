package com.example.insai.bean;

import java.util.List;

/**
 * The user's points (/getuserintegral): days signed in (innum), the points total, the number of
 * exercises done (num) and today's point entries (result).
 */
public class ScoreInfo {

	private int innum;
	private int integraltotal;
	private int num;
	private List<ScroeDetailInfo> result;

	public int getInnum() {
		return innum;
	}

	public int getIntegraltotal() {
		return integraltotal;
	}

	public int getNum() {
		return num;
	}

	public List<ScroeDetailInfo> getResult() {
		return result;
	}

}
