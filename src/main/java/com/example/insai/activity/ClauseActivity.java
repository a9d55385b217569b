/*
 * Shows the activity_clause layout; the rl_back row finishes the screen and returns to the one
 * that opened it.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;

/** 
 * 功能：条款
 * 
 */
public class ClauseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		
		RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
