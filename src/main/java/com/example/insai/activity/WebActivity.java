/*
 * Shows the page at the URL from the serializable "resultInfo" extra in a WebView, with a back
 * button that finishes the activity and a share icon. Sharing opens the one-key share panel with
 * that URL and fixed text. It then awards share points through InsertUserIntegralUtil at most once
 * per calendar day for a signed-in user, tracked by the "shareWnTime" preference.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.insai.R;
import com.example.insai.bean.ResultInfo;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;

import java.util.Calendar;
import java.util.HashMap;

public class WebActivity extends Activity {

	private WebView webView;
	private ImageView share;
	private RelativeLayout back;
	/**
	 * Must be present in the intent; onCreate calls getUrl on it immediately, and showShare uses
	 * the same URL for every share field.
	 */
	private ResultInfo resultInfo;

	private View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showShare();
		}
	};
	/**
	 * Read in onCreate; a null value makes showShare open the panel but skip the points award.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		webView = (WebView) findViewById(R.id.wv);
		share = (ImageView) findViewById(R.id.iv_fx);
		back = (RelativeLayout) findViewById(R.id.rl_web_back);
		resultInfo = (ResultInfo) getIntent().getSerializableExtra("resultInfo");
		setStatusBar();
		Log.i("webviewUrl", resultInfo.getUrl());
		webView.loadUrl(resultInfo.getUrl());
		share.setOnClickListener(ocl);
		token = SPUtil.getString(this, "token");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});

	}

	private void setStatusBar() {
		StatusBarUtils.setColor(this, getResources().getColor(R.color.header_bg));
	}


	/**
	 * 处理分享回调
	 */
	private PlatformActionListener callback = new PlatformActionListener() {
		// All three outcomes are ignored; the award below runs right after the panel opens,
		// whether the share succeeds or not.
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
		}

		@Override
		public void onCancel(Platform platform, int i) {
		}
	};

	private void showShare() {
		// The SDK is initialised before OnekeyShare is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("8H-办公室里的私人微运动助手");
		oks.setTitleUrl(resultInfo.getUrl());
		oks.setText("全城的职场精英都在【8H】做微运动，你呢？");
		oks.setUrl(resultInfo.getUrl());
		oks.setComment("全城的职场精英都在【8H】做微运动，你呢？");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(resultInfo.getUrl());
		oks.setCallback(callback);
		oks.show(this);

		// 每天分享只奖励一次积分
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The once-a-day key is year*10000 + zero-based month*100 + day of month, stored under
		// "shareWnTime".
		int data = year * 10000 + month * 100 + day;
		Log.i("data", SPUtil.getInt(this, "shareWnTime") + "");
		// Month index 2 and day 5 add 205 to year*10000, so an equal stored key means points were
		// already given today.
		if (token == null) {
			return;
		} else if (SPUtil.getInt(this, "shareWnTime") == data) {
			return;
		} else {
			Log.i("day",  data+"");
			// The key is saved before the award call, so any further share on the same day returns
			// early, whatever that call's outcome.
			SPUtil.put(this, "shareWnTime", data);
			InsertUserIntegralUtil.insertUserIntegralUtil(token, 10,6, 0, 0);
		}
	}
}
