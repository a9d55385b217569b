package com.example.insai.bean;

import com.example.insai.userresult.UserInfo;

/**
 * The user's record as /getuserext gives it: the user plus the company and department the user
 * belongs to.
 */
public class GetUserInfo extends UserInfo {

	private String company;
	private String department;

	public String getCompany() {
		return company;
	}

	public String getDepartment() {
		return department;
	}

}
