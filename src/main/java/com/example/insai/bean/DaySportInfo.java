package com.example.insai.bean;

import java.util.List;

/**
 * One exercise session of the history list: its day (shown as text) and the moves done in it.
 */
public class DaySportInfo {

	private String date;
	private List<GetSportListJson.DataBean.ResultBean.List1Bean> daylist;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<GetSportListJson.DataBean.ResultBean.List1Bean> getDaylist() {
		return daylist;
	}

	public void setDaylist(List<GetSportListJson.DataBean.ResultBean.List1Bean> daylist) {
		this.daylist = daylist;
	}

}
