/*
 * Password-reset screen that follows the registration flow: "/sendsms" requests a code, then
 * phone, new password, type "2" and code are posted to "/reg" through XUtil.md5Post with
 * T.getIMEI(). Code 200 toasts success, opens LoginActivity and finishes; other codes toast the
 * server message. There is no loading dialog or submit lockout, so every tap sends a request. A
 * private getAes helper encrypts a string with an AES key built from a password.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.insai.R;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.BaseActivity;
import com.example.insai.utils.T;
import com.example.insai.utils.TimerCount;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.xutils.common.Callback;

public class ResetPswActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Button that requests the code and shows the countdown.
	 */
	private Button yanzhengma;
	/**
	 * Container that is made non-focusable after a successful send.
	 */
	private RelativeLayout rl_yanzhengma;
	// 手机号
	private EditText phoneNum;
	// 密码
	private EditText newPassword;
	// 验证码
	private EditText yzm;
	/**
	 * Submit area for the reset request.
	 */
	private RelativeLayout register;
	/**
	 * Back control; tapping it only finishes the activity.
	 */
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpsw);

		// 按钮
		yanzhengma = (Button) findViewById(R.id.tv_yanzhengma);
		// 获取验证码
		rl_yanzhengma = (RelativeLayout) findViewById(R.id.rl_yanzhengma);
		// 手机号
		phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		// 密码
		newPassword = (EditText) findViewById(R.id.et_psw2);
		// 验证码
		yzm = (EditText) findViewById(R.id.et_yzm);
		// 提交按钮
		register = (RelativeLayout) findViewById(R.id.rl_register);
		// 返回按钮
		back = (RelativeLayout) findViewById(R.id.rl_web_back);

		// 获取验证码事件
		yanzhengma.setOnClickListener(this);
		// 提交事件
		register.setOnClickListener(this);
		// 返回
		back.setOnClickListener(this);

		// Logged once per onCreate, so recreating the activity counts again.
		MobclickAgent.onEvent(getApplicationContext(), "xiugaimima");

		// Only the lower bound of 6 trimmed chars is checked here, and only as a toast on focus
		// loss.
		newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(newPassword.getText().toString().trim().length()<6){
						Toast.makeText(ResetPswActivity.this, "密码不能小于6个字符", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	// 获取验证码方法: 服务器生成验证码并发短信，修改密码时由服务器校验
	private void sendVerification() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phoneNum.getText().toString());
		// Same endpoint and callback pattern as registration's code request.
		XUtil.md5Post("/sendsms", map, smsCallBack, T.getIMEI());
	}
	private Callback.CommonCallback<String> smsCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			
			T.toast("验证码发送成功");
			rl_yanzhengma.setFocusable(false);// 设置不可获取焦点
			// Countdown of 60000 ms in 1000 ms ticks on the code button.
			TimerCount timer = new TimerCount(60000, 1000, yanzhengma);
			timer.start();
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
		}
	};

	/**
	 * Handles the "/reg" reply for type "2", which is parsed into the same RegisterRequestJson
	 * shape as registration.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String string) {
			Gson gson = new Gson();
			RegisterRequestJson rri = gson.fromJson(string,
					RegisterRequestJson.class);
			Log.i("code", rri.getCode() + "");
			Log.i("message", rri.getMessage());
			// Only code 200 counts as success; anything else shows the server's message.
			if (rri.getCode() == 200) {
				Toast.makeText(ResetPswActivity.this, "密码修改成功",
						Toast.LENGTH_SHORT).show();
				Intent login = new Intent(ResetPswActivity.this,
						LoginActivity.class);
				startActivity(login);
				// Finishing means Back from login skips this screen.
				finish();
			} else {
				T.toast(rri.getMessage());
			}
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Errors give a message only when there is no network.
			if (!T.hasNetwork()) {
				T.toast("当前没有网络,请检查网络设置");
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}
	};

	private void register() {
		if (checkEdit()) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phoneNum.getText().toString());
			map.put("pwd", newPassword.getText().toString());
			// "2" tells the shared "/reg" endpoint this is a reset, not a registration.
			map.put("type", "2");
			map.put("code", yzm.getText().toString().trim());
			XUtil.md5Post("/reg", map, mCallBack, T.getIMEI());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码按钮
		case R.id.tv_yanzhengma:
			// The emptiness test does not trim, unlike checkEdit.
			if (phoneNum.getText().toString().isEmpty()) {
				T.toast("手机号不能为空");
			} else {
				sendVerification();
			}
			break;
		// 提交按钮
		case R.id.rl_register:
			register();
			break;
		case R.id.rl_web_back:
			finish();
			break;

		}
	}

	/**
	 * Encrypts str as UTF-8 with a 128-bit AES key from a KeyGenerator seeded by password's bytes.
	 * It returns the ciphertext, or null if any listed exception is caught.
	 */
	private byte[] getAes(String str, String password) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// password.getBytes() uses the platform default charset, while str is encoded as UTF-8
			// below.
			kgen.init(128, new SecureRandom(password.getBytes()));
			SecretKey secretKey = kgen.generateKey();
			byte[] enCodeFormat = secretKey.getEncoded();
			SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
			// "AES" alone leaves the mode and padding to the provider's default.
			Cipher cipher = Cipher.getInstance("AES");
			byte[] byteContent = str.getBytes("utf-8");
			cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
			byte[] result = cipher.doFinal(byteContent);
			return result; // 加密
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Reached only after an exception was printed, so callers must handle null.
		return null;
	}

	/**
	 * 验证信息合法性
	 */
	@SuppressWarnings("deprecation")
	private boolean checkEdit() {
		boolean flag = false;
		// Checks run in the order phone, password, code. The first empty trimmed field toasts and
		// returns false.
		if (phoneNum.getText().toString().trim().equals("")) {// 判断手机号是否为空
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (newPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (yzm.getText().toString().trim().equals("")) {// 判断验证码是否为空
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under "ResetPsw".
		MobclickAgent.onPageStart("ResetPsw");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResetPsw");
	}
}
