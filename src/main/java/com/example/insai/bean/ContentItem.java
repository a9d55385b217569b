/*
 * Holds the booktitle and bookinfo strings; booktitle is written through setBooktitile and read
 * through getBooktitle.
 */
package com.example.insai.bean;

/**
 * 书中的内容item Bean
 */
public class ContentItem {
	private String booktitle;
	private String bookinfo;

	public void setBooktitile(String value) {
		booktitle = value;
	}

	public String getBooktitle() {
		return booktitle;
	}

	public void setBookinfo(String value) {
		bookinfo = value;
	}

	public String getBookinfo() {
		return bookinfo;
	}
}
