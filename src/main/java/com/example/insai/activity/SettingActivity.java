package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.utils.SPUtil;

/** 
 * 功能：设置. Shows the bound phone and the company, and leads to BindPhoneActivity and
 * AddIDActivity. Reached from the first login too, so leaving it goes on to MainActivity until
 * MainActivity has run once.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * 绑定的手机
	 */
	private TextView tv_bindPhone;
	/**
	 * 公司ID: shows the company name AddIDActivity returns
	 */
	private TextView tv_id_gs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_bindPhone = (TextView) findViewById(R.id.tv_bindPhone);
		tv_id_gs = (TextView) findViewById(R.id.tv_id_gs);
		back.setOnClickListener(this);
		tv_bindPhone.setOnClickListener(this);
		tv_id_gs.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BindPhoneActivity stores the phone it has bound.
		tv_bindPhone.setText(SPUtil.getString(this, "userPhone"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_bindPhone:
			startActivity(new Intent(this, BindPhoneActivity.class));
			break;
		case R.id.tv_id_gs:
			startActivityForResult(new Intent(this, AddIDActivity.class), 3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3 && data != null) {
			tv_id_gs.setText(data.getStringExtra("cname"));
		}
	}

	@Override
	public void onBackPressed() {
		if (SPUtil.getBoolean(this, "keyFirstRun", true)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
