/*
 * Shows a splash screen that scales and fades in an image, records the gap between the server
 * clock and the device clock, and, when a network is available, checks whether the installed
 * version matches the server's before moving on. The version check runs on a background thread and
 * reports to updateHandler on the main thread: message 0 compares versions and may show the
 * upgrade dialog, while message 1 or matching versions go straight to loadMainUI. Accepting the
 * upgrade downloads the package through XUtil.DownLoadFile, and gameDownloadCallback shows
 * progress and then opens the system installer. loadMainUI seeds two default alarms on a first run
 * with an empty database, then opens GuideActivity or MainActivity after a 2 s delay.
 */
package com.example.insai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.example.insai.R;
import com.example.insai.bean.AlarmInfo;
import com.example.insai.bean.ServerTimeJson;
import com.example.insai.bean.UpdateInfo;
import com.example.insai.dao.AlarmDBManager;
import com.example.insai.inteface.MyProgressCallBack;
import com.example.insai.utils.AlarmSetClock;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.Util;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class WelcomeActivity extends Activity {

	/**
	 * Shared by every instance; used to post the delayed screen change in loadMainUI and the post
	 * at the end of the animation.
	 */
	static Handler handler = new Handler();
	/**
	 * Uptime at onCreate; loadMainUI subtracts it from the current uptime only to log how long the
	 * splash took.
	 */
	private long startTime;
	private ImageView iv;
	/**
	 * Last download percentage, 0 to 100, computed in onLoading.
	 */
	private int size;
	private ProgressDialog pBar;
	/**
	 * Set by the update thread before it sends message 0, so the handler and the upgrade dialog
	 * read a filled value; it stays unset if the fetch throws.
	 */
	private UpdateInfo info;
	private AlarmInfo alarmModel,alarmModel2;
	private AlarmDBManager dbManager;
	/**
	 * Holds the value returned by the most recent AlarmSetClock.chooseTime call, so the second
	 * default alarm overwrites the first's value.
	 */
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		iv = (ImageView) findViewById(R.id.welcome_iv);
		startTime = SystemClock.uptimeMillis();
		
		playAnimation();
		gettime();
		
		// Must be created before loadMainUI can run, because loadMainUI reads alarms from it and
		// loadMainUI is called directly when there is no network.
		dbManager = new AlarmDBManager(WelcomeActivity.this);
		if (Util.hasNetwork(this)) {
			checkUpdate();
		} else {
			Log.i("noupdate", "没有检查更新");
			loadMainUI();
		}
	}
	
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		Log.i("update", "检查更新");
		new Thread() {
			public void run() {
				try {

					// 1.获取服务器上的最新版本信息
					UpdateInfoService updateInfoService = new UpdateInfoService(
							WelcomeActivity.this);
					// Any exception from the fetch skips message 0 and sends message 1, so the app
					// goes on to the main screen instead of staying on the splash.
					info = updateInfoService.getUpDateInfo();
					// 2.检查版本是否需要更新

					updateHandler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
					// no update information: go on into the app
					updateHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * 获取时间
	 */
	private void gettime(){
		// Runs in parallel with the update check; its reply only stores a clock offset, and
		// nothing in the navigation waits for it.
		XUtil.md5Post("/gettime", new HashMap<String, Object>(), mCallback, T.getIMEI());
	}
	
	private CommonCallback<String> mCallback = new CommonCallback<String>() {

		

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			ServerTimeJson request = gson.fromJson(result, ServerTimeJson.class);
			// Replies with any other code leave the previously stored ServerTime unchanged.
			if (request.getCode() == 200) {
				Date time = request.getData().getTime();
				Date curDate = new Date(System.currentTimeMillis());
				// Server time minus device time in ms, e.g. server 10:00:05 against device
				// 10:00:00 gives 5000, so a positive value means the device clock is behind.
				long offsettime = time.getTime() - curDate.getTime();
				SPUtil.put(x.app(), "ServerTime", offsettime);
				Log.i("gettime", offsettime+"");
			}
			
		}

		@Override
		public void onCancelled(CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {

		}

		@Override
		public void onFinished() {

		}

	};
	/**
	 * 提示更新
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The && short-circuits, so isNeedUpdate, which dereferences info, runs only after a
			// successful fetch.
			if (msg.what == 0 && isNeedUpdate()) {
				showUpdateDialog();
			} else {
				loadMainUI();
			}
		};
	};
	/**
	 * 显示更新对话框
	 */
	private void showUpdateDialog() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("版本更新");
		builder.setMessage("已检测到新版本,请升级APP至最新版本");
		// Back and outside taps cannot dismiss the dialog, so the user must pick one of the two
		// buttons.
		builder.setCancelable(false);// 强制升级
		builder.setPositiveButton("升级", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String sdpath = "";
				// Downloads to external storage when it is mounted, otherwise to the app's private
				// files directory.
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) { // 判断sdcard是否挂载
					sdpath = Environment.getExternalStorageDirectory() + ""; // /mnt/sdcard/
				} else {
					sdpath = WelcomeActivity.this.getFilesDir() + "";
				}
				
				System.out.println(sdpath);
				System.out.println(info.getUrl());
				
				Log.i("下载地址", info.getUrl());
				// The callback shows progress, launches the installer on success, and falls
				// through to loadMainUI on error.
				XUtil.DownLoadFile(info.getUrl(), sdpath, gameDownloadCallback);
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining the upgrade still continues into the app.
				loadMainUI();
			}
		});
		AlertDialog updateAlertDialog = builder.create();
		updateAlertDialog.show();
	}
	/**
	 * 判断是否需要进行更新
	 */
	private boolean isNeedUpdate() {
		String version = info.getVersion(); // 在服务器中获得的版本
		Log.i("update", version);
		String localVersion = getVersionName(); // 本地的版本
		// Any difference counts, not only a newer server version: server "1.0" with local "1.1"
		// also triggers the dialog, as does a null local name, since equals(null) is false.
		if (!version.equals(localVersion)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Reads versionName from the package manager; returns null if the package lookup fails.
	 */
	private String getVersionName(){
		PackageManager pm = this.getPackageManager();
		String versionName=null;
		try{
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			versionName=packageInfo.versionName;	
		} catch (NameNotFoundException e){
			e.printStackTrace();
		}
		return versionName;
	}
	private MyProgressCallBack gameDownloadCallback = new MyProgressCallBack() {

		@Override
		public void onStarted() {

			// The dialog is built here, so onLoading and onSuccess, which use pBar, rely on the
			// library calling onStarted first.
			pBar = new ProgressDialog(WelcomeActivity.this);
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.setTitle("正在下载");
			pBar.setMessage("请稍候...");
			pBar.setCanceledOnTouchOutside(false);
			pBar.setProgress(0);
			pBar.show();

		}

		@Override
		public void onSuccess(File result) {

			pBar.cancel();
			installAPK(result);

		}

		@Override
		public void onWaiting() {
			System.out.println("等待下载");

		}

		@Override
		public void onFinished() {
			System.out.println("结束下载");

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			// Multiplying before dividing keeps integer precision: 3,000,000 of 12,000,000 bytes
			// gives 300,000,000 / 12,000,000 = 25.
			size = (int) ((current * 100) / total);
			pBar.setProgress(size);
			System.out.println("正在下载");

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			System.out.println("错误下载");

			// A failed download sends the user on to the main screen rather than blocking on the
			// splash.
			loadMainUI();

		}

		@Override
		public void onCancelled(CancelledException cex) {
			System.out.println("取消下载");

		}
	};

	private CommonCallback<T> callback = new CommonCallback<T>() {
		@Override
		public void onSuccess(T arg0) {
			Log.i("callback", "成功");
		}

		@Override
		public void onFinished() {
			Log.i("callback", "结束");
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			Log.i("callback", "错误");
		}

		@Override
		public void onCancelled(CancelledException arg0) {
			Log.i("callback", "取消");
		}
	};
	/**
	 * 安装新版本
	 */
	private void installAPK(File file) {
		// A VIEW intent with the Android package-archive MIME type on a file URI hands the
		// downloaded file to the system installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Rebuilds the expected file path from the last segment of the download URL inside external
	 * storage, e.g. a URL ending in "/a/app.apk" gives "app.apk".
	 */
	void update() { // 安装APP
		String urlString = info.getUrl(); // 文件地址
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(),
				(urlString.substring(urlString.lastIndexOf("/") + 1)))),
				"application/vnd.android.package-archive");
		startActivity(installIntent);
	}
	/**
	 * 播放欢迎动画
	 */
	private void playAnimation() {
		// true makes both animations share the set's interpolator; the scale grows from 0 to full
		// size around the image centre while alpha goes from transparent to opaque, both over 500
		// ms.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);

		animationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		animationSet.addAnimation(alphaAnimation);

		iv.setAnimation(animationSet);

		animationSet.setAnimationListener(animationListener);
	}

	private AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					
				}
			}, 1000);

		}
	};
	/**
	 * 连接主界面
	 */
	private void loadMainUI() {
		// A missing key reads as true, so a fresh install takes the first-run branch.
		boolean firstRun = SPUtil.getBoolean(this,
				"keyFirstRun", true);
		if (firstRun) {
			List<AlarmInfo> alarms = dbManager.getAlarms();
			// Seeding only when the table is empty prevents duplicate default alarms if the
			// first-run flag is still true on a later launch.
			if (alarms == null || alarms.size() == 0) {
				// Indices 1 to 5 are enabled and 0 and 6 are disabled, and both default alarms
				// share this array.
				boolean[] repeat_days = new boolean[7];
				repeat_days[5] = true;
				repeat_days[1] = true;
				repeat_days[2] = true;
				repeat_days[3] = true;
				repeat_days[4] = true;
				repeat_days[6] = false;
				repeat_days[0] = false;
				alarmModel = new AlarmInfo();
				alarmModel2 = new AlarmInfo();
				
				alarmModel.setEnable(true);
				alarmModel.setHour(10);
				alarmModel.setMinute(30);
				alarmModel.setRepeating_days(repeat_days);
				long result = dbManager.createAlarm(alarmModel);
				// The row id from createAlarm is stored on the model before scheduling, so
				// chooseTime receives an alarm that carries its database id.
				alarmModel.setId(result);
				day = AlarmSetClock.chooseTime(this, alarmModel);
				
				alarmModel2.setEnable(true);
				alarmModel2.setHour(15);
				alarmModel2.setMinute(30);
				alarmModel2.setRepeating_days(repeat_days);
				long result2 = dbManager.createAlarm(alarmModel2);
				alarmModel2.setId(result2);
				day = AlarmSetClock.chooseTime(this, alarmModel2);
				
			}
			long endTime = SystemClock.uptimeMillis();
			long consumeTime = endTime - startTime;
			Log.i("test1", "耗费时间:" + consumeTime);
			// The delay is a fixed 2000 ms no matter how long startup took; finish removes the
			// splash from the back stack.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					startActivity(intent);
					finish();

				}
			}, 2000);
			
		} else {
			long endTime = SystemClock.uptimeMillis();
			long consumeTime = endTime - startTime;
			Log.i("test1", "耗费时间:" + consumeTime);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();

				}
			}, 2000);
		}

	}
	
	@Override  
	public void onResume() {  
		super.onResume();
		// Page timing for "Welcome" starts in onResume and ends in onPause, so each visible period
		// is reported as a pair.
		MobclickAgent.onPageStart("Welcome");
	}  
	@Override  
	public void onPause() {  
		super.onPause();
		MobclickAgent.onPageEnd("Welcome");
	}  

}
