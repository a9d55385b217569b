/*
 * Wraps a single list of ContentItem; the setter keeps the given list itself, not a copy.
 */
package com.example.insai.bean;

import java.util.List;

/**
 * 书的内容对象
 */
public class BookInfo {
	private List<ContentItem> list;

	public void setList(List<ContentItem> list) {
		this.list = list;
	}

	public List<ContentItem> getList() {
		return list;
	}
}
