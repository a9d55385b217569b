package com.example.insai.bean;

/**
 * One evaluation the user took (/getuserevaluationlist): when it was taken.
 */
public class EvaHistoryInfo {

	private String ctime;

	public String getCtime() {
		return ctime;
	}

}
