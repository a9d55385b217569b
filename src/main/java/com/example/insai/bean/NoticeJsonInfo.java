package com.example.insai.bean;

/**
 * The reply of /getnoticelist read for the newest notice only; getNoticeDataInfo is its data.
 */
public class NoticeJsonInfo extends NewNoticeJsonInfo {

	public DataBean getNoticeDataInfo() {
		return getData();
	}

}
