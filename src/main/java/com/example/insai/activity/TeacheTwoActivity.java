/*
 * Shows the second tutorial screen. Tapping iv_two opens TeacheThreeActivity and finishes this
 * screen, so no earlier tutorial screen stays on the back stack.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.insai.R;

public class TeacheTwoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachtwo);
		ImageView iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacheTwoActivity.this,TeacheThreeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
