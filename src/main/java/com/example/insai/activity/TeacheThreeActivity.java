/*
 * Shows the last tutorial screen. Tapping iv_three only finishes it, and because the earlier
 * screens already finished themselves, this returns to whatever activity was below the tutorial.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.insai.R;

public class TeacheThreeActivity extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachthree);
		ImageView iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
