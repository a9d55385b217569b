/*
 * Holds msid, msv and total_page as ints and a list of SportInfo. getSportresult and getResult
 * both return that same list reference, and setSportresult is the only way to set it.
 */
package com.example.insai.bean;

import java.util.List;

public class SportDataInfo {
	private int msid;
	private int msv;
	private int total_page;

	private List<SportInfo> result;

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public int getMsv() {
		return msv;
	}

	public void setMsv(int msv) {
		this.msv = msv;
	}

	public int getMsid() {
		return msid;
	}

	public void setMsid(int msid) {
		this.msid = msid;
	}

	public List<SportInfo> getSportresult() {
		return result;
	}

	public void setSportresult(List<SportInfo> result) {
		this.result = result;
	}

	public List<SportInfo> getResult() {
		return result;
	}
}
