/*
 * Fetches a small text file over HTTP, joins its lines into one string and splits it on "&" to
 * fill an UpdateInfo. The constructor keeps no state, so each call to getUpDateInfo is
 * independent.
 */
package com.example.insai.activity;

import android.content.Context;

import com.example.insai.bean.UpdateInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 获取服务器上的更新信息
 */
public class UpdateInfoService {
	public UpdateInfoService(Context context) {

	}

	/**
	 * Reads the update file and returns its version, description and download URL. A failed fetch
	 * throws its own exception to the caller.
	 */
	public UpdateInfo getUpDateInfo() throws Exception {
		String path = "https://updates.example/update.txt";
		StringBuffer sb;

		sb = new StringBuffer();
		String str;
		BufferedReader br = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Each timeout is 2000 ms, so a slow server fails the call within about two seconds
			// per phase instead of blocking.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// readLine drops line terminators, so lines are joined with no separator between them.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (br != null) {
				try {
					// Closing in finally runs on success and on failure; an error while closing is
					// only printed and never replaces the fetch result.
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		// 内容格式：以"&"分隔，依次为版本号、描述、下载地址（下标1至3）
		String content = sb.toString();
		UpdateInfo info = new UpdateInfo();
		// Part 0 is skipped. For example "x&2.0&notes&link" gives version "2.0", description
		// "notes" and URL "link"; fewer than four parts throws ArrayIndexOutOfBoundsException.
		info.setVersion(content.split("&")[1]);
		info.setDescription(content.split("&")[2]);
		info.setUrl(content.split("&")[3]);

		return info;
	}

}
