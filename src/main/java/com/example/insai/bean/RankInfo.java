package com.example.insai.bean;

/**
 * One row of a ranking. integral is kept as text: it goes straight into a TextView.
 */
public class RankInfo {

	private String name;
	private int rank;
	private String integral;

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public String getIntegral() {
		return integral;
	}

}
