/*
 * Lets a user join an activity by typing a code. With a stored token it posts the code to
 * /joinactivity and shows a loading dialog; otherwise it asks the user to log in. The reply picks
 * the ending: code 200 finishes, 1021 shows the server message in a dialog, and any other code
 * toasts the message and finishes. The confirm button stays disabled from the tap until the login
 * prompt is dismissed or the request fails.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.CustomDialog;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/** 
 * 功能：参加活动
 * 
 */
public class AddCodeActivity extends Activity {
	
	/**
	 * 活动码
	 */
	private EditText code;
	/**
	 * 确定
	 */
	private TextView sure;
	/**
	 * 标记token
	 */
	private String token;
	/**
	 * 活动报名失败信息
	 */
	private String message;
	/**
	 * 加载中动画
	 */
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_code);
		setStatusBar();
		code = (EditText) findViewById(R.id.et_code);
		sure = (TextView) findViewById(R.id.tv_sure);
		// Read once at creation, so a token stored later, such as after logging in from the
		// prompt, is not seen until this activity is created again.
		token = SPUtil.getString(x.app(), "token");
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String aid = code.getText().toString();
				// Disabled before either branch so a second tap cannot send a duplicate request;
				// only the prompt's negative button and onError turn it back on.
				sure.setEnabled(false);
				if(token == null){
					showDialog();
				}else{
					dialog = new LoadingDialog(AddCodeActivity.this, "参加中...");
					dialog.show();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("aid", aid);
					XUtil.md5Post("/joinactivity", map, mCallBack, T.getIMEI());
				}
			}
		});
	}
	
	private void setStatusBar() {
		StatusBarUtils.setColor(this, getResources().getColor(R.color.halftransparent));
	}

	/**
	 * 如果未登陆,弹出提示框
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请登陆");
		builder.setMessage("您尚未登陆,登陆后可以获取更多权限~");
		builder.setCancelable(false);
		builder.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() { 
		    public void onClick(DialogInterface dialog, int which) { 
		    	Intent login = new Intent(getApplicationContext(),
						LoginActivity.class);
		    	startActivity(login);
		    }
		});
		builder.setNegativeButton("我想再看看", new DialogInterface.OnClickListener() { 
		    public void onClick(DialogInterface dialog, int which) { 
		    	sure.setEnabled(true);
		    }
		});
		builder.create().show();
	}
	
	private void showDialog2() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("活动报名失败!");
		// Button roles differ from their labels: the positive button, labelled cancel, just
		// finishes, while the negative one, labelled confirm, opens SettingActivity first.
		builder.setPositiveButton("取消", 
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						AddCodeActivity.this.finish();
					}
				});
		builder.setNegativeButton("确定", 
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Intent intent = new Intent(x.app(), SettingActivity.class);
						startActivity(intent);
						dialog.dismiss();
						AddCodeActivity.this.finish();
					}
				});
		builder.create().show();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The page name must stay paired with the one passed to onPageEnd in onPause.
	    MobclickAgent.onPageStart("addCode");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd ("addCode");
	}
	
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Gson aGson = new Gson();
			RegisterRequestJson json = aGson.fromJson(result, RegisterRequestJson.class);
			int code = json.getCode();
			// The loading dialog exists here because this callback is only passed to the request
			// made on the token branch.
			dialog.close();
			if(code == 200){
				
				AddCodeActivity.this.finish();
				MobclickAgent.onEvent(getApplicationContext(), "canjiahuodong");
				
			}else if(code == 1021){
				message = json.getMessage();
				showDialog2();
			}else{
				T.toast(json.getMessage());
				AddCodeActivity.this.finish();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			T.toast("网络请求出错,请重新参加");
			sure.setEnabled(true);
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		// xUtils calls this after onSuccess or onError, so the dialog is also closed on the
		// failure path.
		@Override
		public void onFinished() {
			dialog.close();
		}
		
	};
}
