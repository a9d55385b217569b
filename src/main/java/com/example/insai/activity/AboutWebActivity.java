package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.insai.R;

/** 
 * 功能：服务客服网址: the app's web page, opened inside the app.
 * 
 */
public class AboutWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_web);
		
		RelativeLayout rl_about_web_back = (RelativeLayout) findViewById(R.id.rl_about_web_back);
		rl_about_web_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv_about = (WebView) findViewById(R.id.wv_about);
		// Links open in this WebView, not in the browser.
		wv_about.setWebViewClient(new WebViewClient());
		wv_about.loadUrl("http://app-host.example/down.html");
	}
}
