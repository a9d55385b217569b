/*
 * Serializable holder for an int total_page, a cname string and a list of SendIdInfo in result,
 * with empty and full constructors, getters, setters and a toString.
 */
package com.example.insai.bean;

import java.io.Serializable;
import java.util.List;

public class SendIdData implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class's shape,
	 * so adding a field does not by itself make earlier serialized forms unreadable. Writing still
	 * fails unless every element of a non-empty result list is also Serializable.
	 */
	private static final long serialVersionUID = -668671509779262067L;
	private int total_page;
	private String cname;
	private List<SendIdInfo> result;

	public SendIdData() {

	}

	public SendIdData(int total_page, String cname, List<SendIdInfo> result) {
		this.total_page = total_page;
		this.cname = cname;
		this.result = result;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public List<SendIdInfo> getResult() {
		return result;
	}

	public void setResult(List<SendIdInfo> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "SendIdData [total_page=" + total_page + ", cname=" + cname
				+ ", result=" + result + "]";
	}

}
