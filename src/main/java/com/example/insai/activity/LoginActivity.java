/*
 * Runs the login screen. A phone-and-password form posts to /login through XUtil.md5Post, and a
 * platform sign-in path gathers profile fields and posts them to /wxlogin. Both replies are parsed
 * by Gson into UserJsonInfo. On code 200 the token and profile go into SPUtil preferences, a
 * request to /GetUserMovementStore is fired with the token, and the activity opens the next screen
 * and finishes. Platform callbacks reach the UI only through UIHandler messages, and the fields
 * dialog, userInfo and nickName carry state between the click, the callbacks and the replies.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.PPJson;
import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.userresult.UserInfo;
import com.example.insai.userresult.UserJsonInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LoginActivity extends Activity implements Handler.Callback, View.OnClickListener,
		PlatformActionListener {

	/**
	 * Message codes posted through UIHandler and switched on in handleMessage; they only need to
	 * be distinct among these five.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private EditText phone;
	private EditText psw;
	/**
	 * Phone number passed in the "phone" intent extra; when present it takes priority over the
	 * saved number in the phone field.
	 */
	private String phoneNum;
	private TextView tv_zhuce;
	private TextView tv_sy;
	private TextView tv_xg;
	private RelativeLayout submit;
	/**
	 * A new dialog is created on each submit click; checkEdit and the callbacks close it, so they
	 * rely on a submit click having created it.
	 */
	private LoadingDialog dialog;
	private DbManager db;
	/**
	 * Holds the last parsed user from either login reply; both mCallBack and wCallBack overwrite
	 * it.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ShareSDK.initSDK(this);
		// Database handle from the application object; pCallBack later rewrites the sport list
		// through it.
		db = ((XutilsApplication) x.app()).getDbManager();
		phoneNum = getIntent().getStringExtra("phone");
		phone = (EditText) findViewById(R.id.et_phone);
		psw = (EditText) findViewById(R.id.et_psw);
		tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
		tv_sy = (TextView) findViewById(R.id.tv_sy);
		tv_xg = (TextView) findViewById(R.id.tv_xg);
		submit = (RelativeLayout) findViewById(R.id.rl_submit);
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates only on focus loss and only warns: a trimmed value shorter than 4
				// characters, such as "abc", shows a toast but does not block submit, since
				// checkEdit checks only for empty input.
				if (!hasFocus) {
					String username = phone.getText().toString().trim();
					if (username.length() < 4) {
						Toast.makeText(LoginActivity.this, "用户名过短",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String password = psw.getText().toString().trim();
					if (password.length() < 4) {
						Toast.makeText(LoginActivity.this, "密码过短",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		final String user_name = SPUtil.getString(x.app(), "userPhone");
		// Without an incoming extra, the trimmed phone saved after the last successful login is
		// prefilled.
		phone.setText(TextUtils.isEmpty(phoneNum) ? user_name : phoneNum);
		tv_sy.setOnClickListener(this);
		tv_xg.setOnClickListener(this);
		tv_zhuce.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Only a warning; the form stays usable offline.
		if (!T.hasNetwork()) {
			T.toast("当前没有网络,请检查网络设置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_submit:
			// Submit is disabled for 3000 ms to absorb repeated taps. The re-enable runs on the
			// timer, not when the request finishes.
			submit.setEnabled(false);
			// The dialog is shown before validation so that checkEdit can close it when a field is
			// empty.
			dialog = new LoadingDialog(this, "登录中...");
			dialog.show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					submit.setEnabled(true);
				}
			}, 3000);

			if (checkEdit()) {
				sendInfo();
			}
			break;
		case R.id.tv_zhuce:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_sy:
			Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.tv_xg:
			Intent resetIntent = new Intent(LoginActivity.this,
					ResetPswActivity.class);
			startActivity(resetIntent);
			// Only the reset path finishes this screen; the register and browse paths leave it on
			// the back stack.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses a stored platform session when it is valid and has a non-empty user id, going
	 * straight to login; otherwise it registers this activity as listener and requests the user
	 * profile, which answers through onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action posts MSG_AUTH_COMPLETE and the MSG_LOGIN toast; the /wxlogin
		// post below runs on every call to onComplete.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		// Fields are read from res by key and cast to String; absent keys give null, which is put
		// into the map as is.
		String unionId = (String) res.get("unionid");
		String openId = (String) res.get("openid");
		String city = (String) res.get("city");
		String country = (String) res.get("country");
		String head = (String) res.get("headimgurl");
		String language = (String) res.get("language");
		String province = (String) res.get("province");
		// Kept in a field because wCallBack saves this platform name, not a server field, under
		// nickName.
		nickName = platform.getDb().getUserName();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nickname", platform.getDb().getUserName());
		map.put("unionid", unionId);
		map.put("openid", openId);
		map.put("city", city);
		map.put("country", country);
		map.put("headimgurl", head);
		map.put("language", language);
		map.put("province", province);
		XUtil.md5Post("/wxlogin", map, wCallBack, T.getIMEI());

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	// 执行登陆流程
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		// Sends only the platform name as msg.obj; handleMessage formats it into
		// R.string.logining.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Receives the codes posted through UIHandler by authorize, login and the platform callbacks,
	 * and only shows toasts and prints markers.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			System.out.println("---------------");
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		return false;
	}

	/**
	 * Sends the raw field text untrimmed, unlike checkEdit and the saved userPhone, which trim it;
	 * " abc " is posted with its spaces.
	 */
	private void sendInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone.getText().toString());
		map.put("pwd", psw.getText().toString());
		XUtil.md5Post("/login", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String arg0) {
			// The reply is parsed before the code check, so userInfo is replaced even on failure
			// codes.
			UserJsonInfo userJson = new Gson().fromJson(arg0, UserJsonInfo.class);
			userInfo = userJson.getUserInfo();
			Log.i("wxresult", arg0);

			if (userJson.getCode() == 200) {
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				SPUtil.put(x.app(), "newcurrentPage", 0);
				String token = userInfo.getToken();
				SPUtil.put(x.app(), "token", userInfo.getToken());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("token", userInfo.getToken());
				// The store request is started before navigating; pCallBack fills the sport table
				// independently of the next screen.
				XUtil.md5Post("/GetUserMovementStore", map, pCallBack,
						T.getIMEI());// 动作商城
				dialog.close();
				// keyFirstRun defaults to true, so a user with no stored flag goes to
				// SettingActivity; this code only reads the flag.
				if (SPUtil.getBoolean(LoginActivity.this, "keyFirstRun", true)) {
					Intent intent = new Intent(getApplicationContext(),
							SettingActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);
				}
				String tokentime = userInfo.getTimeout();
				String userId = userInfo.getId() + "";
				String registertime = userInfo.getRegistertime();
				String wxname = userInfo.getWxname();
				SPUtil.put(x.app(), "registertime", registertime);

				Log.i("registertime", registertime);
				SPUtil.put(x.app(), "userId", userId);
				SPUtil.put(x.app(), "tokenOut", tokentime);
				SPUtil.put(x.app(), "token", token);
				SPUtil.put(x.app(), "nickName", wxname);
				// This trimmed phone is what onCreate prefills next time when no phone extra is
				// given.
				SPUtil.put(x.app(), "userPhone", phone.getText().toString().trim());
				SPUtil.put(x.app(), "userPsw", null);// 密码不保存在手机上，删去旧版本存的明文
				Log.i("tokentime", tokentime);
				// Binds analytics to the signed-in user id and counts the "denglu" event.
				MobclickAgent.onProfileSignIn(userId);
				MobclickAgent.onEvent(getApplicationContext(), "denglu");
				Log.i("userId", userInfo.getId() + "");

				SPUtil.put(LoginActivity.this, "userName", userInfo.getName());
				SPUtil.put(LoginActivity.this, "userPic", userInfo.getPic());
				finish();
			} else if (userJson.getCode() == 500) {
				T.toast("密码错误,请重新输入");
			} else if (userJson.getCode() == 423) {
				T.toast("密码错误,请重新输入");
			} else {
				Toast.makeText(LoginActivity.this, "登录失败,请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// Closes the dialog and warns only when offline; other errors are only logged, and
			// onFinished closes the dialog.
			if (!T.hasNetwork()) {
				dialog.close();
				T.toast("当前没有网络,请检查网络设置");
			}
			Log.i("wxresult", "请求失败");
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			dialog.close();
		}

		@Override
		public void onFinished() {
			// xUtils calls this after success, error or cancel, so the dialog is closed on every
			// outcome of the phone login.
			dialog.close();
		}
	};
	/**
	 * Holds the platform user name from onComplete until wCallBack saves it.
	 */
	private String nickName;
	private Callback.CommonCallback<String> wCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String arg0) {
			UserJsonInfo userJson = new Gson().fromJson(arg0, UserJsonInfo.class);
			userInfo = userJson.getUserInfo();
			Log.i("wxresult", arg0);
			// Unlike the phone path, a platform login always goes to MainActivity, skips the
			// keyFirstRun check, and saves the phone number returned by the server rather than a
			// typed one.
			if (userJson.getCode() == 200) {
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				SPUtil.put(x.app(), "token", userInfo.getToken());
				SPUtil.put(x.app(), "newcurrentPage", 0);
				SPUtil.put(x.app(), "nickName", nickName);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("token", userInfo.getToken());
				XUtil.md5Post("/GetUserMovementStore", map, pCallBack,
						T.getIMEI());// 动作商城
				dialog.close();
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				String token = userInfo.getToken();
				String phoneNum = userInfo.getPhone();
				String tokentime = userInfo.getTimeout();
				String userId = userInfo.getId() + "";
				String registertime = userInfo.getRegistertime();
				SPUtil.put(x.app(), "registertime", registertime);
				SPUtil.put(x.app(), "userPhone", phoneNum);
				Log.i("registertime", registertime);
				SPUtil.put(x.app(), "userId", userId);
				SPUtil.put(x.app(), "tokenOut", tokentime);
				SPUtil.put(x.app(), "token", token);
				MobclickAgent.onProfileSignIn(userId);
				MobclickAgent.onEvent(getApplicationContext(), "denglu");
				Log.i("userId", userInfo.getId() + "");
				SPUtil.put(LoginActivity.this, "userName", userInfo.getName());
				SPUtil.put(LoginActivity.this, "userPic", userInfo.getPic());
				finish();
			} else {
				// Any non-200 code gets the generic failure toast; the error, cancel and finish
				// handlers below do nothing.
				dialog.close();
				Toast.makeText(LoginActivity.this, "登录失败,请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
		}

		@Override
		public void onFinished() {
		}
	};
	/**
	 * Handles the /GetUserMovementStore reply sent after either login path.
	 */
	private Callback.CommonCallback<String> pCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String arg0) {
			try {
				Log.i("dongzuoinfo", arg0);
				PPJson json = new Gson().fromJson(arg0, PPJson.class);
				// On a non-200 code the stored list and msid are left as they were and only the
				// message is logged.
				if (json.getCode() == 200) {
					List<SportInfo> sportInfos = json.getData().getResult();
					Log.i("msid", json.getData().getMsid() + "");
					// A null result list also leaves the table as is; a non-null empty list clears
					// it and saves msid with no rows.
					if (sportInfos != null) {
						// Rows are replaced by deleting all of them and then saving each in turn;
						// a DbException midway stops the loop, keeps the rows saved so far, and is
						// only printed.
						db.delete(SportListDBInfo.class);
						SPUtil.put(x.app(), "msid", json.getData().getMsid());
						// The same msid value is stored under both "msid" and "sportId".
						SPUtil.put(x.app(), "sportId", json.getData().getMsid());
						for (SportInfo sportInfo : sportInfos) {
							Log.i("sportInfo", sportInfo.toString());
							SportListDBInfo sportListDbInfo = new SportListDBInfo();
							sportListDbInfo.setId(sportInfo.getId());
							sportListDbInfo.setName(sportInfo.getName());
							sportListDbInfo.setGif(sportInfo.getGif());
							sportListDbInfo.setInterval(sportInfo.getInterval());
							sportListDbInfo.setNum(sportInfo.getNum());
							sportListDbInfo.setPlace(sportInfo.getPlace());
							sportListDbInfo.setPng(sportInfo.getPng());
							sportListDbInfo.setProfiles(sportInfo.getProfiles());
							sportListDbInfo.setType(sportInfo.getType());
							db.save(sportListDbInfo);
						}
					}
				} else {
					Log.i("message", json.getMessage());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}

		@Override
		public void onFinished() {

		}
	};

	/**
	 * Checks only for empty input after trim; the length rules exist only as focus-loss toasts. On
	 * failure it closes the dialog opened by onClick and returns false, so onClick skips sendInfo.
	 */
	private boolean checkEdit() {
		boolean flag = false;
		if (phone.getText().toString().trim().equals("")) {
			dialog.close();
			Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (psw.getText().toString().trim().equals("")) {
			dialog.close();
			Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else
			flag = true;
		return flag;
	}

	/**
	 * onResume and onPause bracket the "Login" page for analytics, so each start has a matching
	 * end.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Login");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Login");
	}
}
