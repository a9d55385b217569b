package com.example.insai.wxapi;

import android.content.Context;

import com.example.insai.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends WeChat pay requests through the WeChat SDK. The result comes back to WXPayEntryActivity.
 */
public class WXPayManager {

	/** The activity being paid for; WXPayEntryActivity reports it to /PayFail. */
	public static int AID;

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static IWXAPI api;

	/** Registers the app with WeChat. */
	public static void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	/** Asks WeChat to pay the order; an order of null (a free activity) sends nothing. */
	public static void sendPayReq(WXRequest.DataBean data) {
		if (data == null) {
			return;
		}
		PayReq req = new PayReq();
		req.appId = data.getAppid();
		req.partnerId = data.getMch_id();
		req.prepayId = data.getPrepay_id();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = data.getNonce_str();
		req.timeStamp = genTimeStamp();
		req.sign = genSign(req);
		api.sendReq(req);
	}

	/** Seconds since 1970, as WeChat pay's timestamp. */
	public static String genTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * WeChat pay's app sign: the upper-case MD5 of the request's fields sorted by name, joined as
	 * k=v&..., then "&key=" and the merchant's API key. No such key is in the app or in the order the
	 * server sends, so the key is empty here.
	 */
	public static String genSign(PayReq req) {
		String text = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=";
		return Util.getMd5(text).toUpperCase();
	}
}
