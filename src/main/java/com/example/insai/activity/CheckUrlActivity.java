/*
 * Edits the server address kept under the ChangeUrl key in SPUtil. The field is prefilled with any
 * stored non-empty value, and the restore button only refills the field with the default. Confirm
 * saves whatever the field holds and closes.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.utils.SPUtil;

import org.xutils.x;

/** 
 * 功能：切换服务器地址
 * 
 */
public class CheckUrlActivity extends Activity {
	/**
	 * 输入服务器地址
	 */
	private EditText code;
	/**
	 * 确定
	 */
	private TextView sure;
	/**
	 * 恢复默认
	 */
	private TextView change;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkurl);
		
		code = (EditText) findViewById(R.id.et_url);
		sure = (TextView) findViewById(R.id.tv_url_sure);
		change = (TextView) findViewById(R.id.tv_url_change);
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = code.getText().toString();
				// An empty field is saved as an empty string, and nothing is checked before
				// saving.
				SPUtil.put(x.app(), "ChangeUrl", url);
				finish();
			}
		});
		change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				code.setText("https://service.example/api");
			}
		});
		String newurl = SPUtil.getString(x.app(), "ChangeUrl");
		if(newurl != null && !"".equals(newurl)){
			code.setText(newurl);
		}
	}
}
