package com.example.insai.bean;

import java.util.List;

/**
 * Envelope of /getmovementelement: the steps of one move, each a picture and its text.
 */
public class SportDetailInfo {
	private int Code;
	private DataBean data;

	public int getCode() {
		return Code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<Result> result;

		public List<Result> getResult() {
			return result;
		}
	}

	public static class Result {
		private String img;
		private String instructions;

		public String getImg() {
			return img;
		}

		public String getInstructions() {
			return instructions;
		}
	}

}
