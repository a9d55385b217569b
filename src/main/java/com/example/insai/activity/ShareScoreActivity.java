/*
 * Shows the user's stored score and lets them share a fixed message to one of six social platforms
 * through ShareSDK, then records a share bonus at most once a day. onCreate starts the SDK, binds
 * the views, and reads three things from preferences: the login token, the score and, when logged
 * in, the days since registration. Each platform row's click builds a message from that state,
 * sends it, and calls signIn at once. Share results arrive later through MyPlatformAction. On
 * success it shows a toast and closes the activity after a one-second delay posted on the shared
 * handler.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.insai.R;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.xutils.x;

public class ShareScoreActivity extends Activity implements android.view.View.OnClickListener {
	private RelativeLayout weixin,qqzone,weixinfriend,sinaweibo,tencentweibo,qqshare;
	private SinaWeibo.ShareParams sinasp;
	private TencentWeibo.ShareParams tencentweibosp;
	private QZone.ShareParams qzonesp;
	private Wechat.ShareParams weixinsp;
	private QQ.ShareParams qqsp;
	private ImageButton cancel;
	private String token;
	private TextView tv_sharescore;
	/**
	 * Stays null when there is no token; the share methods read it only inside their token branch,
	 * so the null never reaches a message.
	 */
	private Integer dayCount;
	/**
	 * Created with the activity, so posted runnables run on the main thread. It holds the delayed
	 * finish from onComplete so onDestroy can cancel it.
	 */
	private Handler handler = new Handler();
	private int oneperfectscore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_score);
		// Must run before any ShareSDK.getPlatform call in the share methods below.
		ShareSDK.initSDK(this);
		initView();
		token = SPUtil.getString(x.app(), "token");
		oneperfectscore = SPUtil.getInt(x.app(), "fperfectscore");
		tv_sharescore.setText(oneperfectscore+"");
		// getDate also needs a stored "registertime" of at least ten characters, so it is only
		// called for logged-in users.
		if(token != null && !token.equals("")){
			dayCount = getDate();
		}
	}
	
	private void initView() {
		weixin = (RelativeLayout) findViewById(R.id.rlayout_sharescore_weixin);
		qqzone = (RelativeLayout) findViewById(R.id.rlayout_sharescore_qqzone);
		weixinfriend = (RelativeLayout) findViewById(R.id.rlayout_sharescore_weixinfriend);
		sinaweibo = (RelativeLayout) findViewById(R.id.rlayout_sharescore_sinaweibo);
		tencentweibo = (RelativeLayout) findViewById(R.id.rlayout_sharescore_tencentweibo);
		qqshare = (RelativeLayout) findViewById(R.id.rlayout_sharescore_tenxunqq);
		cancel = (ImageButton) findViewById(R.id.imgbtn_sharescore_cancel);
		tv_sharescore = (TextView) findViewById(R.id.tv_sharescore);
		
		cancel.setOnClickListener(this);
		weixin.setOnClickListener(this);
		qqzone.setOnClickListener(this);
		weixinfriend.setOnClickListener(this);
		sinaweibo.setOnClickListener(this);
		tencentweibo.setOnClickListener(this);
		qqshare.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed finish if the activity is destroyed within the one-second
		// window.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * The stored context is cast to Activity in onComplete, so callers must pass an Activity.
	 * Every caller here passes this.
	 */
	class MyPlatformAction implements PlatformActionListener{
		private Context context;
		
		public MyPlatformAction(Context context){
			this.context = context;
		}
		@Override
		public void onError(Platform platform, int action, Throwable arg2) {
			T.toast("分享失败，请重新分享");
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			T.toast("分享完成");
			// Closing runs one second later through the shared handler rather than at once, which
			// lets onDestroy remove it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((Activity) context).finish();
				}
			}, 1000) ;
		} 
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			T.toast("退出分享");
		}
	}

	@Override
	public void onClick(View v) {
		// Every share case calls signIn as soon as share() returns, without waiting for the
		// listener. The bonus check therefore runs whether the share later completes, fails or is
		// cancelled.
		switch (v.getId()) {
		case R.id.rlayout_sharescore_weixin:
			shareWeixing();
			signIn();
			break;
		case R.id.rlayout_sharescore_weixinfriend:
			shareFriend();
			signIn();
			break;
		case R.id.rlayout_sharescore_tenxunqq:
			shareQQ();
			signIn();
			break;
		case R.id.rlayout_sharescore_sinaweibo:
			sharesinaweibo();
			signIn();
			break;
		case R.id.rlayout_sharescore_qqzone:
			shareZone();
			signIn();
			break;
		case R.id.rlayout_sharescore_tencentweibo:
			shareTencentWeibo();
			signIn();
			break;
		case R.id.imgbtn_sharescore_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The text depends on two things. Logged in with a score of 85 gives the score message in both
	 * text and comment. Logged in with 79 gives the day-count message in text only. No token gives
	 * the generic message. The other share methods use the same three-way choice.
	 */
	private void sharesinaweibo() {
		sinasp = new SinaWeibo.ShareParams();
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				sinasp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				sinasp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				sinasp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			sinasp.setText("拿着手机玩的体感工间操，有点意思~");
			sinasp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sinasp.setTitle("8H工间操");  //分享标题
		sinasp.setTitleUrl("http://share.fitness.example/down.html"); // 标题的超链接
		sinasp.setSite("发布分享的网站名称");
		sinasp.setSiteUrl("发布分享网站的地址");
		sinasp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		// The platform is looked up on each click and given a fresh listener each time, so no
		// listener state carries over between shares.
		Platform sinaweiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaweiboPlatform.setPlatformActionListener(new MyPlatformAction(this)); 
		sinaweiboPlatform.share(sinasp);
	}

	private void shareZone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			sp.setText("拿着手机玩的体感工间操，有点意思~");
			sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setTitle("8H工间操");  //分享标题
		sp.setTitleUrl("http://share.fitness.example/down.html"); // 标题的超链接
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("发布分享网站的地址");
		sp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new MyPlatformAction(this)); 
		qzone.share(sp);
	}

	private void shareTencentWeibo() {
		tencentweibosp = new TencentWeibo.ShareParams(); 
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				tencentweibosp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				tencentweibosp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				tencentweibosp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			tencentweibosp.setText("拿着手机玩的体感工间操，有点意思~");
			tencentweibosp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		tencentweibosp.setTitle("8H工间操");  //分享标题
		tencentweibosp.setTitleUrl("http://share.fitness.example/down.html"); // 标题的超链接
		tencentweibosp.setSite("发布分享的网站名称");
		tencentweibosp.setSiteUrl("发布分享网站的地址");
		tencentweibosp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		Platform tencentweibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		tencentweibo.setPlatformActionListener(new MyPlatformAction(this)); 
		tencentweibo.share(tencentweibosp);
		
	}

	private void shareQQ() {
		// Kept in a field but rebuilt on every click, so nothing from an earlier share is reused.
		qqsp = new QQ.ShareParams();            
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				qqsp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				qqsp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				qqsp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			qqsp.setText("拿着手机玩的体感工间操，有点意思~");
			qqsp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		qqsp.setTitle("8H工间操");  //分享标题
		qqsp.setTitleUrl("http://share.fitness.example/down.html"); // 标题的超链接
		qqsp.setSite("发布分享的网站名称");
		qqsp.setSiteUrl("发布分享网站的地址");
		qqsp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		Platform qqshare = ShareSDK.getPlatform(QQ.NAME);
		qqshare.setPlatformActionListener(new MyPlatformAction(this)); 
		qqshare.share(qqsp);
		
	}
	
	private void shareFriend() {
		// The WeChat targets use the base ShareParams with SHARE_WEBPAGE. They set a URL and a
		// bitmap rather than the title URL and site fields used by the other platforms.
		Platform.ShareParams sp = new Platform.ShareParams();
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			sp.setText("拿着手机玩的体感工间操，有点意思~");
			sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setTitle("8H工间操");
		sp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		sp.setUrl("http://share.fitness.example/down.html");                                   
		// Decodes the share80 drawable on each click and sends it as the webpage thumbnail.
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
		sp.setShareType(Platform.SHARE_WEBPAGE);    
		// Same message as shareWeixing, but sent to the Moments platform instead of a chat.
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.setPlatformActionListener(new MyPlatformAction(this)); 
		moments.share(sp);
		
	}

	private void shareWeixing() { 
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("8H工间操");  //分享标题
		if(token != null && !token.equals("")){
			if(oneperfectscore >= 80){
				sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
				sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
			}
			else{
				sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
			}
		}else{
			sp.setText("拿着手机玩的体感工间操，有点意思~");
			sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		
		sp.setImageUrl("http://share.fitness.example/icon.png");  //分享图标
		sp.setUrl("http://share.fitness.example/down.html");                                   
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
		sp.setShareType(Platform.SHARE_WEBPAGE);    
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(new MyPlatformAction(this)); 
		weixin.share(sp);
	}
	
	/**
	 * Returns the whole days between the registration date and today, and also stores the result
	 * in dayCount. Registering three days ago gives 3; registering today gives 0.
	 */
	private int getDate(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = sDateFormat.format(new java.util.Date());
		// Keeps the first ten characters and strips dashes, so a value starting with "yyyy-MM-dd"
		// becomes "yyyyMMdd", matching today's format above.
		String registertime =  SPUtil.getString(x.app(), "registertime").substring(0,10).replace("-", "");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date1 = null;
		try {
			// On a parse failure date1 stays null and the stack trace is only printed;
			// cal1.setTime below then receives that null.
			date1 = simpleDateFormat.parse(registertime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both values are parsed from bare dates, so each sits at local midnight. The difference
		// is then rounded to steps of 86,400,000 ms (one day), since a daylight-saving change in
		// between makes it an hour more or less.
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);
		dayCount = (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24.0));
		Log.i("dayCount", dayCount+"");
		return dayCount;
	}
	
	private void signIn() {
		int year;
		int month;
		int day;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January contributes 0 and December 11. The fifth of
		// January in year Y gives Y*10000 + 5.
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// one key per calendar day, so the share bonus is granted at most once a day
		int data = year * 10000 + month * 100 + day;
		Log.i("data", SPUtil.getInt(x.app(), "shareAppTime")+"");
		if(token != null && !token.equals("")){
			// Only logged-in users qualify. The key is saved before the integral call, so a second
			// share on the same day finds a match and skips the call.
			if(SPUtil.getInt(x.app(), "shareAppTime") != data){
				Log.i("day",data+"");
		        SPUtil.put(x.app(), "shareAppTime", data);
		        InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0, 0);
			}
		}
	}
	
	
}
