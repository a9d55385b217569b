/*
 * Holds hcoincount and total_page as ints and a list of MyHbInfo in result. The list is kept by
 * reference and is null until setResult is called.
 */
package com.example.insai.bean;

import java.util.List;

public class MyHbData {

	private int hcoincount;
	private int total_page;
	private List<MyHbInfo> result;

	public int getHcoincount() {
		return hcoincount;
	}

	public void setHcoincount(int hcoincount) {
		this.hcoincount = hcoincount;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public List<MyHbInfo> getResult() {
		return result;
	}

	public void setResult(List<MyHbInfo> result) {
		this.result = result;
	}

}
