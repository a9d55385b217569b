/*
 * Opens the web page for one evaluation entry: it reads the EvaList that EvaluationListActivity
 * passes under the "evaList" extra, appends the stored userId to its URL and loads the result in a
 * WebView.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.example.insai.R;
import com.example.insai.bean.EvaList;
import com.example.insai.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

public class EvaWebActivity extends Activity{
	
	private WebView webView;
	private EvaList evalist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eva_web);
		webView = (WebView) findViewById(R.id.wv_eva);
		
		String userId = SPUtil.getString(getApplicationContext(), "userId");
		// The extra must be present, because evalist is dereferenced on the next lines without a
		// check.
		evalist = (EvaList) getIntent().getSerializableExtra("evaList");
		Log.i("evaurl", evalist.getUrl()+userId);
		// The id is joined with plain concatenation and no separator, so the entry's URL must
		// already end where the id belongs.
		webView.loadUrl(evalist.getUrl() + userId);
	}
	
	/**
	 * Marks the "EvaWeb" page for MobclickAgent; onPause closes it under the same name.
	 */
	@Override	
	public void onResume() {		
	    super.onResume();
	    MobclickAgent.onPageStart("EvaWeb");
	}		
	
	@Override	
	public void onPause() {	
	    super.onPause();
	    MobclickAgent.onPageEnd("EvaWeb");
	}

}
