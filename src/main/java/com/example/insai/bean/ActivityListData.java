/*
 * Groups three lists of ActivityListInfo, named waitlist, joininglist and oldjoinlist, with an int
 * total_page. Each list is stored and returned by reference, so changes made through a getter's
 * result change this object.
 */
package com.example.insai.bean;

import java.util.List;

public class ActivityListData {

	private int total_page;
	private List<ActivityListInfo> waitlist;
	private List<ActivityListInfo> joininglist;
	private List<ActivityListInfo> oldjoinlist;

	public ActivityListData() {

	}

	public ActivityListData(int total_page, List<ActivityListInfo> waitlist,
			List<ActivityListInfo> joininglist,
			List<ActivityListInfo> oldjoinlist) {
		this.total_page = total_page;
		this.waitlist = waitlist;
		this.joininglist = joininglist;
		this.oldjoinlist = oldjoinlist;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<ActivityListInfo> getWaitlist() {
		return waitlist;
	}

	public void setWaitlist(List<ActivityListInfo> waitlist) {
		this.waitlist = waitlist;
	}

	public List<ActivityListInfo> getJoininglist() {
		return joininglist;
	}

	public void setJoininglist(List<ActivityListInfo> joininglist) {
		this.joininglist = joininglist;
	}

	public List<ActivityListInfo> getOldjoinlist() {
		return oldjoinlist;
	}

	public void setOldjoinlist(List<ActivityListInfo> oldjoinlist) {
		this.oldjoinlist = oldjoinlist;
	}

	@Override
	public String toString() {
		// Each list is printed through its own toString, so the output grows with the list sizes,
		// and a list that was never set prints as "null".
		return "ActivityListData [total_page=" + total_page + ", waitlist="
				+ waitlist + ", joininglist=" + joininglist + ", oldjoinlist="
				+ oldjoinlist + "]";
	}

}
