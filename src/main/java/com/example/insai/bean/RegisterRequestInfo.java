package com.example.insai.bean;

/**
 * The small data object of the plain replies read through RegisterRequestJson: mno is the number
 * of a withdrawal (/tx), hcoin the H-coins granted (/insertuserintegral), status the state of a
 * withdrawal (/gettxinfo). Each reply fills only its own field.
 */
public class RegisterRequestInfo {

	private String mno;
	private int hcoin;
	private int status;

	public String getMno() {
		return mno;
	}

	public int getHcoin() {
		return hcoin;
	}

	public int getStatus() {
		return status;
	}

}
