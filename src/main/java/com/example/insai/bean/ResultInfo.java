package com.example.insai.bean;

import java.io.Serializable;

/**
 * A web page to show and share; passed to WebActivity as the Serializable extra "resultInfo".
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

}
