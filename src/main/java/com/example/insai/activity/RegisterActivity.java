/*
 * Registration screen where the user enters a phone number, password and SMS code. The code button
 * posts the phone to "/sendsms", and a successful reply starts a 60-second countdown on that
 * button. The register button validates the fields, shows a loading dialog and posts phone,
 * password, type "1" and code to "/reg" through XUtil.md5Post with T.getIMEI(). A 200 reply saves
 * the phone and opens LoginActivity; any other code toasts the server message. The dialog is
 * created in register(), so mCallBack only works after register() has run.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.insai.R;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.BaseActivity;
import com.example.insai.ui.LoadingDialog;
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
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	//验证码
	private Button yanzhengma;
	/**
	 * Container around the code button; it is made non-focusable once a code has been sent.
	 */
	private RelativeLayout hqyzm;
	//手机号
	private EditText phoneNum;
	//密码
	private EditText password;
	//验证码
	private EditText yzm;
	private RelativeLayout register;
	/**
	 * Raw, untrimmed phone text captured at the last code-button click.
	 */
	private String cellPhone;
	//登录
	private TextView login;
	/**
	 * Replaced on every register() call; checkEdit and mCallBack close whichever instance is
	 * current.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		
		//按钮
		yanzhengma= (Button) findViewById(R.id.tv_yanzhengma);
		//获取验证码
		hqyzm= (RelativeLayout) findViewById(R.id.rl_yanzhengma);
		//手机号
		phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		//密码
		password = (EditText) findViewById(R.id.et_psw);
		//验证码
		yzm = (EditText) findViewById(R.id.et_yzm);
		//注册按钮
		register= (RelativeLayout) findViewById(R.id.rl_register);
		//登录
		login= (TextView) findViewById(R.id.tv_login);
		
		// Only toasts when focus leaves and the trimmed length is outside 6..16. For example, 11
		// digits passes and 5 warns. Registration is not blocked by it.
		phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(phoneNum.getText().toString().trim().length()<6||phoneNum.getText().toString().trim().length()>16){
						Toast.makeText(RegisterActivity.this, "用户名请控制在6~16个字符之间", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		// The two checks are independent: a trimmed length under 6 or over 12 toasts, so 5 chars
		// gives the first message and 13 the second. checkEdit does not repeat these limits.
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(password.getText().toString().trim().length()<6){
						Toast.makeText(RegisterActivity.this, "密码不能小于6个字符", Toast.LENGTH_SHORT).show();
					}
					if(password.getText().toString().trim().length()>12){
						Toast.makeText(RegisterActivity.this, "密码不能超过12个字符", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		//获取验证码事件
		yanzhengma.setOnClickListener(this);
		//注册事件
		register.setOnClickListener(this);
		//登录事件
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tests emptiness without trimming, so a phone of only spaces still triggers
		// sendVerification.
		case R.id.tv_yanzhengma://获取验证码按钮
			cellPhone = phoneNum.getText().toString();
			if(cellPhone.isEmpty()){
				T.toast("手机号不能为空");
			}else{
				sendVerification();//发送验证码
			}
			break;
		case R.id.rl_register://注册按钮
			
			// Locks the register button for 3000 ms on every tap to damp repeat submits. The
			// Handler re-enables it whatever the request or validation outcome.
			register.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					register.setEnabled(true);
				}
			}, 3000);
			
			register();
			break;
		case R.id.tv_login://登录
			Intent intent  = new Intent(RegisterActivity.this, LoginActivity.class);
			// Concatenating with "" turns the Editable into a String for the "phone" extra.
			intent.putExtra("phone", ""+phoneNum.getText());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private void register(){
		// Built before validation so checkEdit can close it; it is shown only when every field is
		// filled.
		dialog = new LoadingDialog(this, "注册中...");
		if(checkEdit()){
			dialog.show();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phoneNum.getText().toString());
			map.put("pwd", password.getText().toString());
			// "1" marks registration; the reset screen posts "2" to the same "/reg" path.
			map.put("type", "1");
			map.put("code", yzm.getText().toString().trim());
			// The reply is delivered to mCallBack.
			XUtil.md5Post("/reg",map,mCallBack,T.getIMEI());

		}
	}

	//获取验证码方法: 服务器生成验证码并发短信，注册时由服务器校验
	private void sendVerification() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phoneNum.getText().toString());
		XUtil.md5Post("/sendsms",map,smsCallBack,T.getIMEI());
	}

	/**
	 * 验证信息合法性
	 */
	@SuppressWarnings("deprecation")
	private boolean checkEdit(){
		boolean flag = false;
		// Checks run in the order phone, password, code. The first empty one toasts and leaves
		// flag false, so one message appears per attempt.
		if(phoneNum.getText().toString().trim().equals("")){//判断用户名是否为空
			dialog.close();
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(password.getText().toString().trim().equals("")){
			dialog.close();
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(yzm.getText().toString().trim().equals("")){//判断验证码是否为空
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}
		else{
			flag = true;
		}
		return flag; 
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String string) {

			Gson gson = new Gson();
			// The reply body is parsed into RegisterRequestJson; code 200 is the only success
			// case.
			RegisterRequestJson rri  = gson.fromJson(string, RegisterRequestJson.class);
			Log.i("code", rri.getCode()+"");
			Log.i("message", rri.getMessage());

			if(rri.getCode()==200){
				MobclickAgent.onEvent(getApplicationContext(),"zhuce");
				Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
				dialog.close();
				
				//保存登录状态
				SPUtil.put(x.app(),"userPhone",phoneNum.getText().toString());
				
				Intent login = new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(login);	
				// Finishing removes this screen so Back from login does not return to
				// registration.
				finish();
			}else{
				T.toast(rri.getMessage());
				dialog.close();
			}
		}
		@Override
		public void onFinished() {
			// xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog is
			// also closed here on errors that happen with the network up.
			dialog.close();
		}
		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// A message appears only when T.hasNetwork() is false; other errors stay silent.
			if(!T.hasNetwork()) {
				dialog.close();
				T.toast("当前没有网络,请检查网络设置");
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			dialog.close();
		}
	};
	
	private Callback.CommonCallback<String> smsCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			// The body is only logged; any successful response counts as "sent".
			Log.i("smsResult",result);

			T.toast("发送成功");
			hqyzm.setFocusable(false);//设置不可获取焦点
			// The countdown runs 60000 ms in 1000 ms ticks on the code button.
			TimerCount timer = new TimerCount(60000, 1000, yanzhengma);
			timer.start();

		}
		// These empty handlers mean a failed SMS request shows nothing.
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

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same "Register" name.
		MobclickAgent.onPageStart("Register");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Register");
	}
}
