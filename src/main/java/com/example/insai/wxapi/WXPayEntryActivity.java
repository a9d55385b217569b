/*
 * Receives WeChat SDK callbacks for this app: onCreate and onNewIntent hand each incoming intent
 * to the IWXAPI, which calls onReq or onResp. A pay response with errCode 0 opens
 * WXPaySuccessActivity; any other pay outcome posts /PayFail and, when that request succeeds,
 * opens WXPayErrorActivity. Each handler of mCallBack finishes this activity.
 */
package com.example.insai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.common.Callback;

/**
 * 微信的支付回调类
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see the newest delivery, not the one
		// that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			T.toast("正在调起微信COMMAND_GETMESSAGE_FROM_WX");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			T.toast("正在调起微信COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are acted on; other response types are ignored and leave the activity
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				// 微信支付成功
				Intent myIntent = new Intent(this, WXPaySuccessActivity.class);
				startActivity(myIntent);
				finish();
			} else {
				// 支付失败，通知服务器
				Map<String, Object> map = T.getMap();
				map.put("aid", WXPayManager.AID);
				// The activity stays open until this request's callback finishes it, so the error
				// screen appears only if the server call succeeds; on error or cancel only a
				// message is shown.
				XUtil.md5Post("/PayFail", map, mCallBack, T.getIMEI());
				Log.i("resp.errCode", resp.errStr + "");
			}
		}
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			T.toast("网络请求失败");
			finish();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			T.toast("网络请求失败");
			finish();
		}

		@Override
		public void onFinished() {
			finish();
		}

		@Override
		public void onSuccess(String arg0) {
			Log.i("resp.arg0", arg0);
			// 此处是支付失败的出现的对话框
			Intent intent = new Intent(WXPayEntryActivity.this,
					WXPayErrorActivity.class);
			WXPayEntryActivity.this.startActivity(intent);
			finish();
		}
	};

}
