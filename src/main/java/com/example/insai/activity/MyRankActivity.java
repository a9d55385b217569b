/*
 * Shows the signed-in user's ranking figure. onCreate inflates the layout, makes the back row
 * finish the screen, and posts a request for the first ranking page of 20 entries through
 * XUtil.md5Post with the device IMEI. mCallBack receives the reply, parses it with Gson into
 * RankJsonInfo and writes the user integral from its rank data into the ranking text. onResume and
 * onPause bracket the screen as page "MyRank" for MobclickAgent analytics.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.RankDataInfo;
import com.example.insai.bean.RankJsonInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyRankActivity extends Activity {

	private RelativeLayout back;
	private String token;
	private RankDataInfo rankData;
	private TextView ranking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrank);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		ranking = (TextView) findViewById(R.id.tv_ranking);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		token = SPUtil.getString(MyRankActivity.this, "token");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagecurrent", "1");
		map.put("pagesize", "20");
		// mCallBack is a field initialised while the activity is constructed, so it is already set
		// when onCreate hands it to the request here.
		XUtil.md5Post("/getranklistnew", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			RankJsonInfo rankJson = gson.fromJson(result, RankJsonInfo.class);
			rankData = rankJson.getRankData();
			// Appending "" turns the integral into a String, so setText shows it as text rather
			// than reading it as a resource id.
			ranking.setText(rankData.getUserintegral() + "");
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			// On failure only a toast appears, and the ranking text keeps whatever the layout gave
			// it.
			T.toast("网络请求失败");
		}

		@Override
		public void onCancelled(CancelledException cancelledException) {
		}

		@Override
		public void onFinished() {
		}
	};

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyRank");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyRank");
    }

}
