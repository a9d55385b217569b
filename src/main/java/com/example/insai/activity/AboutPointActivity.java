/*
 * Shows the activity_aboutpoint layout; tapping the rl_point_back row finishes the activity,
 * returning to whichever screen opened it.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;

/** 
 * 功能：关于积分
 * 
 */
public class AboutPointActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutpoint);
		
		RelativeLayout rl_point_back = (RelativeLayout) findViewById(R.id.rl_point_back);
		rl_point_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
