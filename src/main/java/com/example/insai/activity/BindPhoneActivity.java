/*
 * Binds a phone number and password to the account through a two-step server exchange. The code
 * button posts the phone to /sendsms and, on success, starts a 60-second countdown on that button.
 * The bind row validates the three fields and posts the phone, the password and the trimmed code
 * to /bindphone. A 200 reply stores the phone under userPhone, opens SettingActivity and finishes;
 * any other code toasts the server message. All three clickable views share one onClick that
 * dispatches by view id.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.insai.R;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.TimerCount;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/** 
 * 功能：绑定手机号
 * 
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private RelativeLayout back;
	/**
	 * 获取验证码
	 */
	private Button yanzhengma;
	/**
	 * 号码
	 */
	private EditText phoneNum;
	/**
	 * 密码
	 */
	private EditText newPassword;
	/**
	 * 验证码框
	 */
	private EditText yzm;
	/**
	 * 绑定
	 */
	private RelativeLayout register;
	/**
	 * 标记token
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);
		yanzhengma = (Button) findViewById(R.id.tv_bindyanzhengma);
		phoneNum = (EditText) findViewById(R.id.et_bindphoneNum);
		newPassword = (EditText) findViewById(R.id.et_bindpsw);
		yzm = (EditText) findViewById(R.id.et_bindyzm);
		register = (RelativeLayout) findViewById(R.id.rl_bindregister);
		back = (RelativeLayout) findViewById(R.id.rl_web_back);

		yanzhengma.setOnClickListener(this);
		register.setOnClickListener(this);
		back.setOnClickListener(this);
		MobclickAgent.onEvent(getApplicationContext(), "xiugaimima");
		newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checked only when the password field loses focus, and only as a warning toast;
				// checkEdit does not enforce a length.
				if (hasFocus == false) {
					if(newPassword.getText().toString().trim().length() < 6){
						Toast.makeText(BindPhoneActivity.this, "密码不能小于8个字符", Toast.LENGTH_SHORT)
							.show();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bindyanzhengma:
			// This check does not trim, so a phone made only of spaces still requests a code.
			if (phoneNum.getText().toString().isEmpty()) {
				T.toast("手机号不能为空");
			} else {
				sendVerification();
			}
			break;
		case R.id.rl_bindregister:
			register();
			break;
		case R.id.rl_web_back:
			finish();
			break;
		}

	}
	/**
	 * 发送短信验证码: 服务器生成验证码并发短信，绑定时由服务器校验
	 */
	private void sendVerification() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		TelephonyMgr.getDeviceId();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phoneNum.getText().toString());
		XUtil.md5Post("/sendsms", map, smsCallBack, T.getIMEI());
	}

	// 获取验证码
	private Callback.CommonCallback<String> smsCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			// The body is not parsed, so any successful response shows this toast and starts the
			// countdown, whatever code the server returns.
			T.toast("验证码发送成功");
			yanzhengma.setFocusable(false);
			// TimerCount gets 60000 ms in total, a 1000 ms step and the button to update.
			TimerCount timer = new TimerCount(60000, 1000, yanzhengma);
			timer.start();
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

	/**
	 * 发送绑定信息到服务器
	 */
	private void register() {

		// checkEdit tests phone, password and code in that order, after trimming, and toasts only
		// the first empty one.
		if (checkEdit()) {
			token = SPUtil.getString(this, "token");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phoneNum.getText().toString());
			// The password is sent as typed, untrimmed, while the code is trimmed.
			map.put("pwd", newPassword.getText().toString());
			map.put("code", yzm.getText().toString().trim());
			XUtil.md5Post("/bindphone", map, mCallBack, T.getIMEI());
		}
	}

	/**
	 * 判断输入框是否输入正确
	 * 
	 * @return 符合输入规范返回true 否则返回false
	 */
	private boolean checkEdit() {
		boolean canBind = false;
		if (phoneNum.getText().toString().trim().equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();

		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (yzm.getText().toString().trim().equals("")) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			canBind = true;
		}
		return canBind;

	}


	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// An error is shown only when there is no network; other failures leave the screen
			// silent.
			if (!T.hasNetwork()) {
				T.toast("当前没有网络,请检查网络设置");
			}
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			RegisterRequestJson rri = gson.fromJson(result,
					RegisterRequestJson.class);
			Log.i("code", rri.getCode() + "");
			Log.i("message", rri.getMessage());
			if (rri.getCode() == 200) {

				T.toast("手机绑定成功");
				SPUtil.put(x.app(), "userPhone",
						phoneNum.getText().toString());
				
				Intent setting = new Intent(BindPhoneActivity.this,
						SettingActivity.class);
				startActivity(setting);
				finish();
			} else {
				T.toast(rri.getMessage());
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}
	};

	@Override
	public void onResume() {
	    super.onResume();
	    // The page name must stay the same as in onPageEnd in onPause so the two calls pair up.
	    MobclickAgent.onPageStart("ResetPsw");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd ("ResetPsw");
	}
}
