/*
 * Plays a series of local exercise videos, one per SportListDBInfo row read from the xUtils
 * database in onCreate, and moves currentPage forward on each completion. loadVideo turns the
 * row's gif path into a file in the game9666 folder on external storage, and onPrepared hides the
 * progress dialog and starts playback. After the last video the activity records a score of 80 and
 * builds an integral upload. The upload is posted only between 8:00 and 18:00 with a saved token,
 * and test mode skips the post. mCallBack then routes to ShareCoinActivity or ShareScoreActivity,
 * and a failed post opens a retry dialog that resends the same json.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.GetHCoinRequestJson;
import com.example.insai.bean.InsertUserInfo;
import com.example.insai.bean.InsertUserJson;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VideoViewActivity extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private final String TAG = VideoViewActivity.class.getName();
	public VideoView videoView;
	public MediaController mediaController;
	public ProgressDialog dialog;
	/**
	 * Millisecond position passed to seekTo in onPrepared; 0 means start playing, any other value
	 * means seek and stay paused.
	 */
	public int videoPosition = 0;
	/**
	 * Set when the launching intent carries a "test" extra equal to "test"; then
	 * insertUserIntegralUtil skips the network post and clears the flag.
	 */
	private boolean isTest = false;
	/**
	 * Index into sportDbInfos of the video now playing; only onCompletion advances it.
	 */
	private int currentPage = 0;

	private DbManager db;
	private List<SportListDBInfo> sportDbInfos;
	private String token;
	/**
	 * Request body built by insertSportIntegral and reused by insertUserIntegralUtil, including
	 * retries from showDialog3, so it must be set before any post.
	 */
	private String json;
	private RelativeLayout rl_xiao_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Read once at creation; a null or empty value later makes insertSportIntegral skip the
		// upload entirely.
		token = SPUtil.getString(x.app(), "token");

		String teststr = getIntent().getStringExtra("test");
		if (teststr != null && teststr.equals("test")) {
			isTest = true;
		}

		db = ((XutilsApplication) x.app()).getDbManager();
		try {
			// Rows are loaded once, in database order, and that order fixes the order in which the
			// videos play.
			sportDbInfos = db.findAll(SportListDBInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Shown by every loadVideo and dismissed in onPrepared or onError; it is not cancelable,
		// so the user waits until one of those fires.
		dialog = new ProgressDialog(this);
		dialog.setTitle("视屏播放器");
		dialog.setMessage("正在加载...");
		dialog.setCancelable(false);
		mediaController = new MediaController(this);
		videoView = (VideoView) findViewById(R.id.videoView);
		// Registering this activity routes prepare, completion and error events to the callbacks
		// below.
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * 加载当前动作对应的本地视频
	 */
	private void loadVideo() {

		Log.d(TAG, "load video");
		dialog.show();
		// Keeps the part of the row's gif path after the last slash, so "a/b/move.gif" gives
		// "move.gif", and plays the file of that name in the game9666 folder; an out-of-range page
		// or null path is caught and only logged.
		try {

			// 目前暂时使用此方法获取本地视频
			String fileName = sportDbInfos.get(currentPage).getGif()
					.substring(sportDbInfos.get(currentPage).getGif().lastIndexOf("/") + 1);
			if (Environment.getExternalStorageDirectory() + "/game9666/"
					+ fileName != null) {
				File video = new File(
						Environment.getExternalStorageDirectory()
								+ "/game9666/" + fileName);

				// setVideoPath prepares asynchronously; playback begins only when onPrepared
				// fires.
				videoView.setVideoPath(video.getAbsolutePath());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		// Loading in onStart rather than onCreate means that returning to the activity reloads the
		// current page's video.
		loadVideo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 视屏播放完毕后的回调函数
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "Media onCompletion");
		// With 3 rows, completions on pages 0 and 1 advance to the next video and the completion
		// on page 2 triggers the upload.
		if (currentPage == sportDbInfos.size() - 1) {
			T.toast("运动完成");
			mp.stop();
			SPUtil.put(x.app(), "oneperfectscore", 80);
			// 上传积分
			insertSportIntegral();
		} else {
			T.toast("开始下一个动作");
			// The page is advanced before loadVideo, which reads currentPage to choose the file.
			currentPage += 1;
			loadVideo();
		}
	}

	private void loadVideot() {

		Log.d(TAG, "load video");
		dialog.show();
		try {
			File video = new File(Environment.getExternalStorageDirectory()
					+ "/game9666/baotouyajing.mp4");
			videoView.setVideoPath(video.getAbsolutePath());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 在播放前的回调函数方法,在这个方法中获取视频资源
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "Media onPrepared");
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The seek happens before start or pause, so playback resumes at videoPosition rather than
		// at 0.
		mp.seekTo(videoPosition);
		if (videoPosition == 0) {
			mp.start();
		} else {
			// 如果之前是暂停状态恢复时也需要暂停
			mp.pause();
		}
	}

	/**
	 * 如果播放过程中有错误信息回调该函数 该方法将提示错误信息
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "Media onError");
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only a dead media server gets a specific message. Returning true marks the error as
		// handled, so MediaPlayer does not go on to call onCompletion.
		String err = "未知错误";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			err = "媒体服务终止";
			break;
		}

		Toast.makeText(this, err, Toast.LENGTH_LONG).show();
		return true;
	}

	/**
	 * 后台上传最高积分时使用
	 */

	private void insertSportIntegral() {
		// Without a token the user goes straight to the score screen and no request is built.
		if (token == null || "".equals(token)) {
			Intent intent = new Intent(VideoViewActivity.this,
					ShareScoreActivity.class);
			startActivity(intent);
			finish();
		} else {
			List<InsertUserInfo> data = new ArrayList<InsertUserInfo>();
			// One entry per exercise row, each with fixed perfect 80 and longtime 4000.
			for (SportListDBInfo sportDbInfo : sportDbInfos) {
				InsertUserInfo insertUserInfo = new InsertUserInfo();
				insertUserInfo.setMid(sportDbInfo.getId());
				insertUserInfo.setPerfect(80);
				insertUserInfo.setLongtime(4000);
				data.add(insertUserInfo);
			}
			// The wrapper carries fixed values: type 1, integral 32, id 15 and perfect 80.
			InsertUserJson insertUserJson = new InsertUserJson();
			insertUserJson.setToken(token);
			insertUserJson.setType(1);
			insertUserJson.setIntegral(32);
			insertUserJson.setList(data);
			insertUserJson.setId(15);
			insertUserJson.setPerfect(80);
			json = new Gson().toJson(insertUserJson);
			SPUtil.put(getApplicationContext(), "oneperfectscore", 80);
			SPUtil.put(x.app(), "fperfectscore", 80);
			Log.i("json", json);

			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String stopAppDate = month + "/" + day;
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int stopAppSign = 0;
			// Hours 8–11 give sign 1 and hours 12–17 give sign 2; any other hour, for example 18,
			// gives 0.
			if (hour >= 8 && hour < 12) {
				stopAppSign = 1;
			} else if (hour >= 12 && hour < 18) {
				stopAppSign = 2;
			} else {
				stopAppSign = 0;
			}

			// Outside the window the stored currentPage preference is reset to 0 and no post is
			// made.
			if (stopAppSign != 0) {
				insertUserIntegralUtil();

			} else {

				SPUtil.put(x.app(), "currentPage", 0);
				T.toast("不在时间段内");
				Intent intent = new Intent(VideoViewActivity.this,
						ShareScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Receives the /insertuserintegral response; an error opens the retry dialog, and cancel or
	 * finish does nothing.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			showDialog3();
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String result) {

			Gson gson = new Gson();
			Log.i("jfstring", result);
			GetHCoinRequestJson getHCoinRequestJson = gson.fromJson(result,
					GetHCoinRequestJson.class);
			// Only code 200 updates the stored time-slot state; any other code goes straight to
			// the score screen.
			if (getHCoinRequestJson.getCode() == 200) {
				Log.i("RequestId", getHCoinRequestJson.getRequestId());
				int hCoin = getHCoinRequestJson.getData().getHcoin();
				Calendar c = Calendar.getInstance();
				// MONTH is zero-based, so 5 March gives the date string "2/5".
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				// 获取一天的时间
				String stopAppDate = month + "/" + day;

				// 获取某天的某一个时间
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int stopAppSign = 0;
				// total_jd becomes 1 in the morning; in the afternoon it becomes 1 if the stored
				// value is 0, otherwise 2, so a morning upload followed by an afternoon one ends
				// at 2; at other hours it is reset to 0.
				if (hour >= 8 && hour < 12) {
					stopAppSign = 1;
					SPUtil.put(x.app(), "total_jd", 1);
				} else if (hour >= 12 && hour < 18) {
					stopAppSign = 2;
					if (SPUtil.getInt(x.app(), "total_jd") == 0) {
						SPUtil.put(x.app(), "total_jd", 1);
					} else {
						SPUtil.put(x.app(), "total_jd", 2);
					}
				} else {
					stopAppSign = 0;
					SPUtil.put(x.app(), "total_jd", 0);
				}

				// Date and slot sign are saved together so that a later reader can tell which slot
				// was used on which day.
				SPUtil.put(x.app(), "stopAppDate", stopAppDate);
				SPUtil.put(x.app(), "stopAppSign", stopAppSign);
				Log.i("insert", "insert");

				// A nonzero coin amount opens the share-coin screen with the amount as text; zero
				// falls back to the score screen.
				if (hCoin != 0) {
					openShareHcoin(hCoin + "");
				} else {
					Intent intent = new Intent(VideoViewActivity.this,
							ShareScoreActivity.class);
					startActivity(intent);
					finish();
				}

			} else {
				Intent intent = new Intent(VideoViewActivity.this,
						ShareScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}

	};

	/**
	 * Test mode opens PerfactCoinActivity with perfectscore 80 and makes no request; otherwise the
	 * prepared json is posted with the device IMEI and the result arrives in mCallBack.
	 */
	private void insertUserIntegralUtil() {
		if (isTest) {
			Intent intent = new Intent(VideoViewActivity.this,
					PerfactCoinActivity.class);
			intent.putExtra("perfectscore", 80);
			startActivity(intent);
			isTest = false;
			finish();
		} else {
			// The map stays empty because the payload travels in json.
			Map<String, Object> params = new HashMap<>();
			XUtil.md5IntegralPost("/insertuserintegral", params, mCallBack, T.getIMEI(), json);
		}
	}

	/**
	 * 打开分享H币窗口
	 */
	private void openShareHcoin(String hCoin) {
		// The coin amount is passed as the string extra "hCoin", and finish closes the player so
		// that back does not return to it.
		Intent intent = new Intent(getApplicationContext(), ShareCoinActivity.class);
		Log.i("hCoin", hCoin);
		intent.putExtra("hCoin", hCoin);
		startActivity(intent);
		finish();
	}

	/**
	 * Not cancelable, so the user must choose: retry reposts the same json, and cancel closes the
	 * activity without uploading.
	 */
	private void showDialog3() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("积分未上传成功，需要重新上传吗？");
		builder.setCancelable(false);
		builder.setPositiveButton("重新上传",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						insertUserIntegralUtil();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();

			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
