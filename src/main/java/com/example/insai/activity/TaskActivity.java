/*
 * Builds the day's task screen: the exercise rows are set at once from the stored "total_jd"
 * count, while the sign-in mark and the share rows wait on /getuserintegral, whose callback walks
 * the returned entries and switches views by entry type. Views the reply does not touch keep their
 * state from activity_task.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.insai.R;
import com.example.insai.bean.ScoreJson;
import com.example.insai.bean.ScroeDetailInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/** 
 * 功能：今日任务. The two exercises of the day come from "total_jd", which each points upload
 * counts up (MainActivity clears it on a new day); the sign-in and the share come from today's
 * points entries of /getuserintegral (type 2 sign-in, type 4 share).
 */
public class TaskActivity extends Activity {

	private ImageView iv_qiandaotask;
	private RelativeLayout rl_yesfenxiang, rl_nofenxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// At most one exercise row shows: 0 gives rl_twonoyundong, 1 gives rl_onenoyundong, 2 or
		// more gives rl_yesyundong, and a negative count shows none.
		int total_jd = SPUtil.getInt(this, "total_jd");
		findViewById(R.id.rl_twonoyundong).setVisibility(total_jd == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.rl_onenoyundong).setVisibility(total_jd == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.rl_yesyundong).setVisibility(total_jd >= 2 ? View.VISIBLE : View.GONE);
		iv_qiandaotask = (ImageView) findViewById(R.id.iv_qiandaotask);
		rl_yesfenxiang = (RelativeLayout) findViewById(R.id.rl_yesfenxiang);
		rl_nofenxiang = (RelativeLayout) findViewById(R.id.rl_nofenxiang);
		Map<String, Object> map = new HashMap<>();
		XUtil.md5Post("/getuserintegral", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String string) {
			ScoreJson scoreJson = new Gson().fromJson(string, ScoreJson.class);
			if (scoreJson.getCode() == 200) {
				List<ScroeDetailInfo> result = scoreJson.getData().getResult();
				// Every entry is checked, so any sign-in entry (type 2) shows the mark and any
				// share entry (type 4) swaps the share rows; other types are ignored.
				for (ScroeDetailInfo detail : result) {
					if (detail.getType() == 2) {
						iv_qiandaotask.setVisibility(View.VISIBLE);
					} else if (detail.getType() == 4) {
						rl_yesfenxiang.setVisibility(View.VISIBLE);
						rl_nofenxiang.setVisibility(View.GONE);
					}
				}
			} else if (scoreJson.getCode() == 5000 || scoreJson.getCode() == 5001) {
				T.toast(scoreJson.getMessage());
			}
		}

		// Network failures are silent and leave the layout defaults.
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
