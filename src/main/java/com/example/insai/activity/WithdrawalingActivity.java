/*
 * Shows the result screen for one withdrawal. It reads the mno extra from the launching Intent and
 * posts it to /gettxinfo through XUtil.md5Post. It hides iv_tx_wc when the reply has code 200 and
 * status 1. Two controls open WithdrawalHistoryActivity and one closes the screen.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.insai.R;
import com.example.insai.bean.WithdrawalingJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 
 * @ClassName: WithdrawalingActivity
 * @Description:到帐详情
 */
public class WithdrawalingActivity extends Activity {

	private String token;
	private ImageView iv_tx_wc;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawaling);

		RelativeLayout rl_tx_sure = (RelativeLayout) findViewById(R.id.rl_tx_sure);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_withdrawhistory_back);
		RelativeLayout rl_tx = (RelativeLayout) findViewById(R.id.rl_tx);
		iv_tx_wc = (ImageView) findViewById(R.id.iv_tx_wc);
		// Opens the history list and leaves this screen beneath it on the back stack.
		rl_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(),
						WithdrawalHistoryActivity.class);
				startActivity(intent);
			}
		});
		// Finishes after starting the history list, so going back from there skips this screen.
		rl_tx_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(),
						WithdrawalHistoryActivity.class);
				startActivity(intent);
				finish();
			}
		});
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		token = SPUtil.getString(WithdrawalingActivity.this, "token");
		Intent intent = getIntent();
		// If the extra is absent this is null and is still put into the request map.
		String mno = intent.getStringExtra("mno");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mno", mno);
		XUtil.md5Post("/gettxinfo", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(
				org.xutils.common.Callback.CancelledException arg0) {

		}

		@Override
		public void onSuccess(String string) {
			Log.i("withdrawingstring", string);
			Gson gson = new Gson();
			WithdrawalingJson fromJson = gson.fromJson(string,
					WithdrawalingJson.class);
			// Any other code or status leaves iv_tx_wc visible as laid out.
			if (fromJson.getCode() == 200) {
				if (fromJson.getData().getStatus() == 1) {
					iv_tx_wc.setVisibility(View.INVISIBLE);
				}

			}

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}
	};
}
