/*
 * Shows the pay success layout that WXPayEntryActivity opens when WeChat reports errCode 0; the
 * cancel image closes it, and nothing else on the screen reacts or sends a result back.
 */
package com.example.insai.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.insai.R;
import com.example.insai.ui.BaseActivity;

public class WXPaySuccessActivity extends BaseActivity {
	private ImageView iv_wxpaysuccess_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wxpay_success);
		iv_wxpaysuccess_cancel = (ImageView) findViewById(R.id.iv_wxpaysuccess_cancel);
		iv_wxpaysuccess_cancel.setOnClickListener(new View.OnClickListener() {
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
