/*
 * Shows a static about page from its layout; its only behaviour is that tapping the back row
 * finishes the activity and returns to the previous screen.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;

/** 
 * 功能：关于我们
 * 
 */
public class AboutTxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abouttx);
		
		RelativeLayout rl_abouttx_back = (RelativeLayout) findViewById(R.id.rl_abouttx_back);
		rl_abouttx_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
