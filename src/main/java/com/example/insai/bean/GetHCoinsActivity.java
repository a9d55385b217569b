/*
 * Activity that only inflates activity_get_hcoins on create; it keeps no state and wires no views
 * or listeners.
 */
package com.example.insai.bean;

import android.app.Activity;
import android.os.Bundle;

import com.example.insai.R;

/**
 * 获取红币列表
 */
public class GetHCoinsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_hcoins);
	}
}
