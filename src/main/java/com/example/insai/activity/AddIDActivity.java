/*
 * Checks a typed ID against the server and hands it back to the calling activity. The confirm tap
 * posts the ID with type 0 to /getdepartmentlist. A 200 reply with a non-empty result list returns
 * result code 3 with the ID and the department name cname. Cancel returns code 3 and the back key
 * returns RESULT_OK, both with empty aid and cname.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.SendIDJson;
import com.example.insai.bean.SendIdInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/** 
 * 功能：输入ID
 * 
 */
public class AddIDActivity extends Activity {
	
	/**
	 * 输入"ID"
	 */
	private EditText et_id;
	/**
	 * 确定
	 */
	private TextView sure;
	/**
	 * 取消
	 */
	private TextView end;
	/**
	 * 标记token
	 */
	private String token;
	/**
	 * 输入的ID
	 */
	private String aid;
	/**
	 * 电话
	 */
	private TextView tv_id_telphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_id);
		
		et_id = (EditText) findViewById(R.id.et_id);
		sure = (TextView) findViewById(R.id.tv_id_sure);
		end = (TextView) findViewById(R.id.tv_id_end);
		tv_id_telphone = (TextView) findViewById(R.id.tv_id_telphone);
		token = SPUtil.getString(x.app(), "token");
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept in a field because the callback returns it; a second tap before the reply
				// replaces the value that will be returned.
				aid = et_id.getText().toString();
				
				sure.setEnabled(false);
				// The button comes back on after 2000 ms whatever the reply, which also covers
				// onError, where nothing else re-enables it.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						sure.setEnabled(true);
					}
				}, 2000);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("code", aid);
				map.put("type", "0");
				XUtil.md5Post("/getdepartmentlist", map, mCallBack, T.getIMEI());
			}
		});
		
		end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("aid", "");
				intent.putExtra("cname", "");
				setResult(3, intent);
				finish();
			}
		});
		
		tv_id_telphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Telphone = tv_id_telphone.getText().toString();
				Uri uri = Uri.parse("tel:" + Telphone);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(uri);
				startActivity(intent);
			}
		});
	}


	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("aid", "");
		intent.putExtra("cname", "");
		// RESULT_OK differs from the 3 used by the cancel button and by a valid ID.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		
	}
	
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Log.i("sendData", result);
			Gson aGson = new Gson();
			SendIDJson json = aGson.fromJson(result, SendIDJson.class);
			if(json.getCode() == 200){
				
				Log.i("sendData", json.getData().toString());
				String cname = json.getData().getCname();
				Log.i("sendData", cname);
				List<SendIdInfo> pnames = json.getData().getResult();
				
				// A 200 reply can still mean the ID is unknown: an empty or missing result list
				// keeps the user on this screen with a toast.
				if(pnames == null || pnames.size() == 0){
					T.toast("您输入的ID无效，请重新输入");
					return;
				}
				
				Log.i("sendData", String.valueOf(pnames));
				
				Intent intent = new Intent();
				intent.putExtra("aid", aid);
				intent.putExtra("cname", cname);
				setResult(3, intent);
				finish();
			}else{
				T.toast(json.getMessage());
				sure.setEnabled(true);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}

		@Override
		public void onFinished() {
			
		}
		
	};
}
