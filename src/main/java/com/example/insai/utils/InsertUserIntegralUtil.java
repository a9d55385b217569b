/*
 * Records user points by posting to the "/insertuserintegral" endpoint through XUtil's signed post
 * helpers, with a separate static callback for each overload. The five-number overload sends form
 * fields through md5Post, and its callback only logs the reply. The JSON overload sends a JSON
 * body through md5IntegralPost. On a reply code of 200, its callback stores the current month/day
 * and a time-of-day marker in preferences under "stopAppDate" and "stopAppSign".
 */
package com.example.insai.utils;

import android.util.Log;

import com.example.insai.bean.RegisterRequestJson;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class InsertUserIntegralUtil {
	
	/**
	 * Shared by every call of the five-number overload; it parses and logs the reply but does not
	 * act on the code.
	 */
	private static Callback.CommonCallback<String> sCallBack = new Callback.CommonCallback<String>() {

		public void onCancelled(Callback.CancelledException arg0) {

		}

		public void onError(Throwable ex, boolean arg1) {

		}

		public void onFinished() {

		}

		public void onSuccess(String result) {
			Gson gson = new Gson();
			RegisterRequestJson rri = gson.fromJson(result, RegisterRequestJson.class);
			Log.i("result", result);
			rri.getCode();
		}
	};

	/**
	 * The token argument is never read, because md5Post takes the token from preferences itself.
	 * Each number is sent as a string, e.g. integral 5 becomes "5".
	 */
	public static void insertUserIntegralUtil(String token, int integral,int type, int longtime,int num) {
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("integral",integral+"");
		map.put("longtime", longtime+"");
		map.put("num", num+"");
		map.put("type", type+"");
		
		XUtil.md5Post("/insertuserintegral", map, sCallBack, T.getIMEI());
	}

	
	private static Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		public void onCancelled(Callback.CancelledException arg0) {

		}

		public void onError(Throwable ex, boolean arg1) {

		}

		public void onFinished() {

		}

		public void onSuccess(String string) {
				Gson gson = new Gson();
				Log.i("string", string);
				RegisterRequestJson rri = gson.fromJson(string, RegisterRequestJson.class);
				if (rri.getCode() == 200) { // 请求成功
					Log.i("RequestId", rri.getRequestId());
					
					Calendar c=Calendar.getInstance();
					// Calendar.MONTH counts from zero, so the seventh day of March is stored as
					// "2/7".
					int month=c.get(Calendar.MONTH);
					int day=c.get(Calendar.DAY_OF_MONTH);
					String date=month+"/"+day;
					int hour = c.get(Calendar.HOUR_OF_DAY); 
					int sign=0;
					// Hours 8–11 give 1 and hours 12–17 give 2; anything else, e.g. hour 7 or hour
					// 20, gives 0.
					if(hour>=8&&hour<12){ //保存课程时间标志
						sign=1;
					}else if(hour>=12&&hour<18){
						sign=2;
					}else {
						sign=0;
					}
					
					SPUtil.put(x.app(),"stopAppDate", date);
					SPUtil.put(x.app(), "stopAppSign", sign);
					
				}
			}
	};
	
	
	/**
	 * The map starts empty, so the signature covers only the timestamp, os and v that
	 * md5IntegralPost adds, not the JSON body; token is unused here too.
	 */
	public static void insertUserIntegralUtil(String json,String token) {
		Map<String, Object> map = new HashMap<String, Object>();

		XUtil.md5IntegralPost("/insertuserintegral", map, mCallBack, T.getIMEI(),json);
	}
	
	
}
