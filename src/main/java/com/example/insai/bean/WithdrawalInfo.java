package com.example.insai.bean;

/**
 * One withdrawal (/txlist): status 0 under review, 1 paid, else failed; money in fen; txtime when
 * it was asked for and cgtime when it was settled, both "yyyy-MM-dd HH:mm...".
 */
public class WithdrawalInfo {

	private int status;
	private int money;
	private String txtime;
	private String cgtime;

	public int getStatus() {
		return status;
	}

	public int getMoney() {
		return money;
	}

	public String getTxtime() {
		return txtime;
	}

	public String getCgtime() {
		return cgtime;
	}

}
