/*
 * Shows the order text passed in by the caller and, on the pay tap, asks the server for that
 * order's WeChat prepay data. mCallBack then either launches WeChat Pay, opens the join success
 * screen when no payment data comes back, or shows the server's failure message, closing the
 * shared loading dialog on each path. The pay outcome itself is delivered later to
 * WXPayEntryActivity, not here.
 */
package com.example.insai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.JionSuccessActivity;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.common.Callback;

/**
 * 选择付款方式界面 目前只有请求支付接口
 * 
 */
public class PayEventActivity extends Activity {
	private IWXAPI api;
	private Intent mIntent;
	private String message;
	/**
	 * Order id from the "id" extra; 0 when the extra is missing, which the pay button treats as no
	 * order.
	 */
	private int payid;
	private TextView tv_zhifu, tv_quxiao, tv_payevent_message;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payevent);
		// 创建微信接口
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		WXPayManager.init(getApplicationContext());// 初始化微信请求类
		mIntent = getIntent();
		message = mIntent.getStringExtra("payinfo");
		payid = mIntent.getIntExtra("id", 0);
		tv_zhifu = (TextView) findViewById(R.id.tv_payevent_zhifu);
		tv_quxiao = (TextView) findViewById(R.id.tv_payevent_quxiao);
		tv_payevent_message = (TextView) findViewById(R.id.tv_payevent_message);
		tv_payevent_message.setText(message);
		tv_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payid == 0) {
					T.toast("订单号获取失败");
				} else {
					Map<String, Object> map = T.getMap();
					map.put("id", payid);
					map.put("appid", "YOUR_WX_APP_ID");
					map.put("type", 1);
					XUtil.md5Post("/getorderinfo", map, mCallBack, T.getIMEI());
					// Stays disabled until a failure handler re-enables it, so repeated taps do
					// not post duplicate order requests.
					tv_zhifu.setEnabled(false);
					dialog = new LoadingDialog(PayEventActivity.this,
							"正在支付中");
					dialog.show();
				}
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Handles the /getorderinfo reply; every path checks dialog.isShow before closing because more
	 * than one handler runs for the same request.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		WXRequest wxRequest;

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			if (dialog.isShow) {
				dialog.close();
			}
			T.toast("网络请求出错,请重新参加");
			tv_zhifu.setEnabled(true);
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (dialog.isShow) {
				dialog.close();
			}
			T.toast("网络请求出错,请重新参加");
			tv_zhifu.setEnabled(true);
		}

		@Override
		public void onFinished() {
			if (dialog.isShow) {
				dialog.close();
			}
		}

		@Override
		public void onSuccess(String result) {
			Log.i("WXarg", result);
			Gson gson = new Gson();
			wxRequest = gson.fromJson(result, WXRequest.class);
			// A 200 with data means payment is needed, 200 without data means the sign-up needs no
			// payment, and 500 carries an error message; any other code leaves the screen open
			// with the pay button still disabled.
			if (wxRequest.getCode() == 200 && wxRequest.getData() != null) {
				WXRequest.DataBean wxData = wxRequest.getData();
				String prepayId = wxData.getPrepay_id();
				// An empty prepay id cannot start WeChat Pay, so the screen closes and the user
				// must start again.
				if (prepayId == null || prepayId.length() == 0) {
					T.toast("订单号获取失败,请重新支付");
					tv_zhifu.setEnabled(true);
					if (dialog.isShow) {
						dialog.close();
					}
					finish();
					return;
				}
				if (dialog.isShow) {
					dialog.close();
				}
				PayReq req = new PayReq();
				req.appId = wxData.getAppid();
				req.partnerId = wxData.getMch_id();
				req.prepayId = wxData.getPrepay_id();
				// appId, partnerId, prepayId and nonceStr come from the reply, while timeStamp and
				// sign are made by WXPayManager, sign last because genSign is given the already
				// filled request.
				req.packageValue = "Sign=WXPay";
				req.nonceStr = wxData.getNonce_str();
				req.timeStamp = WXPayManager.genTimeStamp();
				req.sign = WXPayManager.genSign(req);
				T.toast("正在开启微信支付");
				api.sendReq(req);
				tv_zhifu.setEnabled(true);
				finish();
			} else if (wxRequest.getCode() == 200 && wxRequest.getData() == null) {
				// 报名成功直接跳转
				if (dialog.isShow) {
					dialog.close();
				}
				Intent intent = new Intent(PayEventActivity.this,
						JionSuccessActivity.class);
				startActivity(intent);
				finish();

			} else if (wxRequest.getCode() == 500) {
				// 报名失败
				if (dialog.isShow) {
					dialog.close();
				}
				T.toast(wxRequest.getMessage());
				finish();
			}
		}
	};

}
