/*
 * Holds total_page and num as ints and a list of MySignInfo in result, with empty and full
 * constructors, getters, setters and a toString.
 */
package com.example.insai.bean;

import java.util.List;

public class MySignDate {

	private int total_page;
	private int num;
	private List<MySignInfo> result;

	public MySignDate() {

	}

	public MySignDate(int total_page, int num, List<MySignInfo> result) {
		this.total_page = total_page;
		this.num = num;
		this.result = result;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<MySignInfo> getResult() {
		return result;
	}

	public void setResult(List<MySignInfo> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Printing result calls each MySignInfo's toString, so a one-entry list prints as
		// "result=[MySignInfo [checkintime=...]]".
		return "MySignDate [total_page=" + total_page + ", num=" + num
				+ ", result=" + result + "]";
	}

}
