/*
 * Shows the int extra "perfectscore" as text in tv_perfact_hcoin, and closes the screen when
 * iv_stop is tapped.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;

public class PerfactCoinActivity extends Activity implements View.OnClickListener {
	private ImageView iv_stop;
	private TextView tv_perfact_hcoin;
	private int perfectscore;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfact_hcoin);
		// A missing extra reads as 0, so the text then shows "0".
		perfectscore = getIntent().getIntExtra("perfectscore", 0);
		iv_stop = (ImageView) findViewById(R.id.iv_stop);
		tv_perfact_hcoin = (TextView) findViewById(R.id.tv_perfact_hcoin);
		tv_perfact_hcoin.setText(perfectscore+"");

		iv_stop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// iv_stop is the only view registered with this listener, so the default branch is never
		// reached here.
		switch (v.getId()) {
		case R.id.iv_stop:
			finish();
			break;

		default:
			break;
		}
	}
}
