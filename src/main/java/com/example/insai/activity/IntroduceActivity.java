/*
 * Shows the activity_introduce layout; tapping the rl_intr_back row finishes the activity,
 * returning to whichever screen opened it.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;

/** 
 * 功能：简介
 * 
 */
public class IntroduceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		
		RelativeLayout rl_intr_back = (RelativeLayout) findViewById(R.id.rl_intr_back);
		rl_intr_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
