/*
 * Shows the about page: it wires each row to its action (closing, placing a call to the number
 * shown, or opening the clause, intro, FAQ and web pages) and reports page start and end to
 * MobclickAgent. Tapping the icon repeatedly is counted in a shared counter in HideClick. Each tap
 * raises the count, and that tap's thread lowers it three seconds later, so the server address
 * page opens only when taps arrive fast enough.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicInteger;

/** 
 * 功能：关于我们
 * 
 */
public class AboutActivity extends Activity {
	/**
	 * 返回
	 */
	private RelativeLayout back;
	/**
	 * 服务电话
	 */
	private TextView telphone;
	/**
	 * 服务客服网址
	 */
	private TextView url;
	/**
	 * 条款
	 */
	private TextView tv_tiaokuan;
	/**
	 * 版本号
	 */
	private TextView tv_version;
	/**
	 * "Id"简介
	 */
	private TextView tv_jianjie;
	/**
	 * "Id"简介
	 */
	private RelativeLayout rl_jianjie;
	/**
	 * Faq页面
	 */
	private RelativeLayout rl_problem;
	/**
	 * 操作变更Host
	 */
	private ImageView iv_icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		back = (RelativeLayout) findViewById(R.id.rl_back);
		telphone = (TextView) findViewById(R.id.tv_telphone);
		url = (TextView) findViewById(R.id.tv_url);
		tv_tiaokuan = (TextView) findViewById(R.id.tv_tiaokuan);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("Version 4.0.2");
		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
		rl_jianjie = (RelativeLayout) findViewById(R.id.rl_jianjie);
		rl_problem = (RelativeLayout) findViewById(R.id.rl_problem);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		telphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Telphone = telphone.getText().toString();
				// The number is taken from the label's text at tap time. ACTION_CALL places the
				// call without showing the dialer, which Android allows only with the CALL_PHONE
				// permission.
				Uri uri = Uri.parse("tel:" + Telphone);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		tv_tiaokuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ClauseActivity.class);
				startActivity(intent);
			}
		});
		rl_jianjie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), IntroduceActivity.class);
				startActivity(intent);
			}
		});
		rl_problem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), FaqActivity.class);
				startActivity(intent);
			}
		});
		url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AboutWebActivity.class);
				startActivity(intent);
			}
		});
		iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The constructor raises the count before this check, and the thread lowers it
				// after 3000 ms. For example, ten taps within three seconds give 10 on the tenth
				// tap and open the page, while an eleventh tap in that window gives 11 and opens
				// nothing.
				new HideClick().start();
				if(HideClick.sIsAlive.get() == 10){
					changeUrl();
				}
			}
		});
	}
	
	private void changeUrl() {
		Intent intent = new Intent(this, CheckUrlActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 计数3秒内的点击次数，连续点击足够多次后打开地址切换页面
	 */
	static class HideClick extends Thread{
		
		// Taps count up on the main thread and down on each tap's thread, so the updates are atomic.
		public static final AtomicInteger sIsAlive = new AtomicInteger();

		// Counted at the tap itself, so the check that follows the tap sees it.
		HideClick() {
			sIsAlive.incrementAndGet();
		}
		
		@Override
		public void run() {
			try {
				// An interrupt only prints the trace and falls through, so the count is still
				// lowered, just earlier than three seconds.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(sIsAlive.get() > 0){
				sIsAlive.decrementAndGet();
			}
			super.run();
		}
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The page name must match the one passed to onPageEnd in onPause so the two calls pair
	    // up.
	    MobclickAgent.onPageStart("about");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("about");
	}
}
