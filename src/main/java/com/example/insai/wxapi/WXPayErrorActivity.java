/*
 * Shows the pay failure layout that WXPayEntryActivity opens after reporting the failure to the
 * server; tapping the cancel image just closes it, with no other action or result returned.
 */
package com.example.insai.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.insai.R;
import com.example.insai.ui.BaseActivity;

public class WXPayErrorActivity extends BaseActivity {
	private ImageView iv_wxpayerr_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wxpay_err);
		iv_wxpayerr_cancel = (ImageView) findViewById(R.id.iv_wxpayerr_cancel);
		iv_wxpayerr_cancel.setOnClickListener(new View.OnClickListener() {
			/**
			 * 点击取消按钮的方法
			 *
			 */
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
