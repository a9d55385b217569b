/*
 * Holds orgid, total_page, userintegral and userrank as ints, a name string, and a list of
 * RankInfo in result, each reached through its own getter and setter.
 */
package com.example.insai.bean;

import java.util.List;

public class RankDataInfo {
	private int orgid;
	private int total_page;
	private int userintegral;
	private int userrank;
	private String name;
	/**
	 * Stored and returned by reference; on a new instance getResult returns null until setResult
	 * is called.
	 */
	private List<RankInfo> result;

	public int getOrgid() {
		return orgid;
	}

	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public int getUserintegral() {
		return userintegral;
	}

	public void setUserintegral(int userintegral) {
		this.userintegral = userintegral;
	}

	public int getUserrank() {
		return userrank;
	}

	public void setUserrank(int userrank) {
		this.userrank = userrank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RankInfo> getResult() {
		return result;
	}

	public void setResult(List<RankInfo> result) {
		this.result = result;
	}
}
