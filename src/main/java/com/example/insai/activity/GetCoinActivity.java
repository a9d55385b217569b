/*
 * Shows a short coin-reward screen that closes itself two seconds after it is created. On creation
 * it reads the coin amount and an id from the launching intent, posts the id to /upnoticestatus
 * and schedules the close. When the reply has code 200, the success callback shows an animated GIF
 * from assets, displays the amount as "+amount" and plays a bundled sound. Any other code, an
 * error or a cancellation leaves the screen as it is until it closes.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GetCoinActivity extends Activity {

	private ImageView iv_hcoins;
	private TextView tv_sure;
	private MediaPlayer media;
	private String hCoin;
	private Callback.CommonCallback<String> hbCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			RegisterRequestJson rjson = new Gson().fromJson(result, RegisterRequestJson.class);
			if (rjson.getCode() == 200) {
				// setIgnoreGif(false) keeps the GIF animated instead of showing only its first
				// frame.
				ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(false)// gif
						.setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
				x.image().bind(iv_hcoins, "assets://coins.gif", imageOptions);
				tv_sure.setText("+" + hCoin);

				media = createLocalMp3();
				try {
					// createLocalMp3 returns a player that is already stopped, so prepare has to
					// run again before start can play it.
					media.prepare();
					media.start();
				} catch (IOException e) {
					e.printStackTrace();
				}

			
			}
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
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_hcoins);
		iv_hcoins = ((ImageView) findViewById(R.id.iv_hcoins));
		tv_sure = ((TextView) findViewById(R.id.tv_gethcoins_sure));
		hCoin = getIntent().getStringExtra("hCoin");
		String id = getIntent().getStringExtra("id");
		String token = SPUtil.getString(GetCoinActivity.this, "token");
		// Only whether a token is stored gets logged, not its value.
		Log.i("token", token == null || token.isEmpty() ? "missing" : "present");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		XUtil.md5Post("/upnoticestatus", map, hbCallBack, T.getIMEI());

		// The two-second close is timed from creation, not from the reply. media stays null unless
		// the success path has already run, so the release happens only in that case.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (media != null) {
					media.release();
				}
				finish();
			}
		}, 2000);

	}

	public MediaPlayer createLocalMp3() {
		// MediaPlayer.create returns a player that is already prepared. Stopping it puts it in the
		// stopped state, from which the caller's prepare and start replay the sound from the
		// beginning.
		MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(), R.raw.get_coins);
		mp.stop();
		return mp;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GetCoin");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GetCoin");
	}
}
