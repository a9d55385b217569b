package com.example.insai.bean;

import java.io.Serializable;

/**
 * One evaluation on offer (/getevaluationlist): its picture and the page that runs it. Passed to
 * EvaWebActivity as a Serializable extra.
 */
public class EvaList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

}
