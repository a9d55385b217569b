/*
 * Shows a reward screen with the coin amount passed in the intent and a stored score, plays a coin
 * sound once, and offers six share buttons and a return button. Each share method builds ShareSDK
 * parameters whose text depends on the score or on the days since registration, and hands them to
 * a platform with a PlatformAction listener. That listener reports the outcome and closes the
 * screen one second after a completed share. Every share click also calls signIn, which records
 * the day and requests points at most once per calendar day. The handler's pending tasks are
 * cleared in onDestroy.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.xutils.x;

public class ShareRandomCoinActivity extends Activity implements View.OnClickListener {

	private TextView tv_sure;
	private TextView tv_getcoin_perfectscore;
	private ImageView img_getcoin_weixin;
	private ImageView img_getcoin_weixinfriend;
	private ImageView img_getcoin_tenxunqq;
	private ImageView img_getcoin_qqzone;
	private ImageView img_getcoin_sinaweibo;
	private ImageView img_getcoin_tencentweibo;
	private TextView tv_getcoin_return;
	/**
	 * Raw intent text; onCreate shows it with a leading plus sign.
	 */
	private String hCoin;

	/**
	 * Runs the delayed player release and the delayed finish after a share. onDestroy clears both.
	 */
	private Handler handler = new Handler();
	private String token;
	/**
	 * Read once in onCreate. A value of 80 or more makes every share post the score message
	 * instead of the day-count message.
	 */
	private int oneperfectscore;
	/**
	 * Set by getDate, both as its return value and inside the method.
	 */
	private Integer dayCount;

	/**
	 * Released either by the two-second task or by onDestroy. The task nulls it so that onDestroy
	 * does not release it again.
	 */
	private MediaPlayer media;
	private ImageView iv_sharehcoins_hcoins, iv_hcoins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharerandomscore_activity);
		initView();
		// Must run before any share click, because the share methods look up platforms through
		// ShareSDK.
		ShareSDK.initSDK(this);
		hCoin = getIntent().getStringExtra("hCoin");
		token = SPUtil.getString(x.app(), "token");
		oneperfectscore = SPUtil.getInt(x.app(), "fperfectscore");
		dayCount = getDate();

		// This task runs on the same thread after onCreate returns, so media is already assigned
		// by then. Releasing the player stops playback, so a longer sound is cut off at about two
		// seconds.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (media != null) {

					media.release();
					media = null;
				}
			}
		}, 2000);

		tv_sure.setText("+" + hCoin);
		tv_getcoin_perfectscore.setText("" + oneperfectscore);

		media = createLocalMp3();
		// createLocalMp3 hands back a stopped player, and MediaPlayer needs prepare() before
		// start() can be called again.
		try {
			media.prepare();
			media.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_sure = (TextView) findViewById(R.id.tv_sharerandomhcoins_sure);
		tv_getcoin_perfectscore = (TextView) findViewById(R.id.tv_randomrandomhcoins_perfectscore);
		img_getcoin_weixin = (ImageView) findViewById(R.id.img_randomrandomhcoins_weixin);
		img_getcoin_weixinfriend = (ImageView) findViewById(R.id.img_randomrandomhcoins_weixinfriend);
		img_getcoin_tenxunqq = (ImageView) findViewById(R.id.img_randomrandomhcoins_tenxunqq);
		img_getcoin_qqzone = (ImageView) findViewById(R.id.img_randomrandomhcoins_qqzone);
		img_getcoin_sinaweibo = (ImageView) findViewById(R.id.img_randomrandomhcoins_sinaweibo);
		img_getcoin_tencentweibo = (ImageView) findViewById(R.id.img_randomrandomhcoins_tencentweibo);
		tv_getcoin_return = (TextView) findViewById(R.id.tv_randomrandomhcoins_return);

		img_getcoin_weixin.setOnClickListener(this);
		img_getcoin_weixinfriend.setOnClickListener(this);
		img_getcoin_tenxunqq.setOnClickListener(this);
		img_getcoin_qqzone.setOnClickListener(this);
		img_getcoin_sinaweibo.setOnClickListener(this);
		img_getcoin_tencentweibo.setOnClickListener(this);
		tv_getcoin_return.setOnClickListener(this);
	}

	public MediaPlayer createLocalMp3() {

		// MediaPlayer.create returns a player that is already prepared. stop() moves it into the
		// stopped state, so the caller has to prepare it again before playing.
		MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
				R.raw.get_coins);
		mp.stop();

		return mp;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name, so Umeng records the time
		// spent on this screen.
		MobclickAgent.onPageStart("GetCoin");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GetCoin");
	}

	/**
	 * 微信朋友圈
	 */
	private void shareFriend() {
		Platform.ShareParams sp = new Platform.ShareParams();

		// With a score of 85, the text and comment both read the score. With a score of 70, only
		// the text is set, and it carries dayCount, for example 3 days.
		if (oneperfectscore >= 80) {
			sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}

		sp.setTitle("8H工间操");
		sp.setImageUrl("http://share.example/icon.png");
		// 设置跳转URL
		sp.setUrl("http://share.example/down.html");

		// 设置本地图片
		sp.setImageData(BitmapFactory.decodeResource(getResources(),
				R.drawable.share80));

		// The webpage type sends the link set above together with the local share80 bitmap. The
		// result arrives later through PlatformAction.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.setPlatformActionListener(new PlatformAction());
		moments.share(sp);
	}

	/**
	 * 微信
	 */
	private void shareWeixing() {
		// Builds the same message, link and local image as shareFriend, but sends them to a single
		// WeChat chat instead of Moments.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("8H工间操");
		if (oneperfectscore >= 80) {
			sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}

		sp.setImageUrl("http://share.example/icon.png");
		// 设置跳转URL
		sp.setUrl("http://share.example/down.html");

		// 设置本地图片
		sp.setImageData(BitmapFactory.decodeResource(getResources(),
				R.drawable.share80));

		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(new PlatformAction());
		weixin.share(sp);
	}

	/**
	 * 分享新浪
	 */
	private void shareWeibo() {
		// Sets no link and no local image. Weibo gets only the text, title and remote image URL.
		Platform.ShareParams sinasp = new Platform.ShareParams();
		if (oneperfectscore >= 80) {
			sinasp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			sinasp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			sinasp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}
		sinasp.setTitle("8H工间操");
		sinasp.setImageUrl("http://share.example/icon.png");
		Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaweibo.setPlatformActionListener(new PlatformAction());
		sinaweibo.share(sinasp);
	}

	/**
	 * 分享QQ
	 */
	private void shareQQ() {
		// Uses a title link, site and site URL in place of setUrl and image data. shareQzone and
		// shareTencentWeibo set the same fields.
		QQ.ShareParams qqsp = new QQ.ShareParams();
		if (oneperfectscore >= 80) {
			qqsp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			qqsp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			qqsp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}
		qqsp.setTitle("8H工间操");
		qqsp.setTitleUrl("http://share.example/down.html"); // 标题的超链接
		qqsp.setSite("发布分享的网站名称");
		qqsp.setSiteUrl("发布分享网站的地址");
		qqsp.setImageUrl("http://share.example/icon.png");
		Platform qqshare = ShareSDK.getPlatform(QQ.NAME);
		qqshare.setPlatformActionListener(new PlatformAction());
		qqshare.share(qqsp);
	}

	/**
	 * 分享qq空间
	 */
	private void shareQzone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		if (oneperfectscore >= 80) {
			sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}
		sp.setTitle("8H工间操");// 标题
		sp.setTitleUrl("http://share.example/down.html"); // 标题的超链接
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("发布分享网站的地址");
		sp.setImageUrl("http://share.example/icon.png");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(new PlatformAction());
		qzone.share(sp);
	}

	/**
	 * 分享腾讯微薄
	 */
	private void shareTencentWeibo() {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (oneperfectscore >= 80) {
			sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
			sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
		} else {
			sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		}
		sp.setTitle("8H工间操");// 标题
		sp.setTitleUrl("http://share.example/down.html"); // 标题的超链接
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("发布分享网站的地址");
		sp.setImageUrl("http://share.example/icon.png");
		Platform tencentweibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		tencentweibo.setPlatformActionListener(new PlatformAction());
		tencentweibo.share(sp);
	}

	// 获取得到天数
	private int getDate() {

		// Today is formatted with the same pattern as the registration date, so both dates parse
		// to midnight local time.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = sDateFormat.format(new java.util.Date());
		// Needs a stored value of at least ten characters. For example, "yyyy-MM-dd hh:mm" is cut
		// to "yyyy-MM-dd" and then becomes "yyyyMMdd".
		String registertime = SPUtil.getString(x.app(), "registertime")
				.substring(0, 10).replace("-", "");

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

		Date date1 = null;
		try {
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

		java.util.GregorianCalendar cal1 = new java.util.GregorianCalendar();
		java.util.GregorianCalendar cal2 = new java.util.GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Both dates are parsed to midnight, so the difference is whole days, give or take the hour
		// of a daylight-saving change, which rounding drops. Registering two days ago gives
		// 172800000 / 86400000 = 2, and registering today gives 0.
		dayCount = (int) Math.round((cal2.getTimeInMillis() - cal1
				.getTimeInMillis()) / 86400000.0);
		Log.i("dayCount", "" + dayCount);
		return dayCount;
	}

	/**
	 * 分享监听
	 * 
	 */
	class PlatformAction implements PlatformActionListener {

		/**
		 * Only shows a toast. The screen stays open so the user can pick a platform again.
		 */
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			T.toast("分享失败，请重新分享");
		}

		/**
		 * Finishes the screen one second after the toast. Because this goes through the shared
		 * handler, onDestroy cancels it if the screen closes first.
		 */
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {

			T.toast("分享完成");
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ShareRandomCoinActivity.this.finish();
				}
			}, 1000);
		}

		/**
		 * Only shows a toast, and the screen stays open.
		 */
		@Override
		public void onCancel(Platform arg0, int arg1) {
			T.toast("退出分享");
		}
	}

	@Override
	public void onClick(View v) {
		// Each share button starts its share and then calls signIn at once. Points are therefore
		// requested on the click itself, whatever the share's later outcome.
		switch (v.getId()) {
		case R.id.img_randomrandomhcoins_weixin:// 分享微信好友
			shareWeixing();
			signIn();
			break;
		case R.id.img_randomrandomhcoins_weixinfriend:// 分享微信朋友圈
			shareFriend();
			signIn();
			break;
		case R.id.img_randomrandomhcoins_tenxunqq:// 分享qq
			shareQQ();
			signIn();
			break;
		case R.id.img_randomrandomhcoins_qqzone:// 分享qq空间
			shareQzone();
			signIn();
			break;
		case R.id.img_randomrandomhcoins_sinaweibo:// 分享新浪微薄
			shareWeibo();
			signIn();
			break;
		case R.id.img_randomrandomhcoins_tencentweibo:// 分享腾讯微薄
			shareTencentWeibo();
			signIn();
			break;
		case R.id.tv_randomrandomhcoins_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending runnable on this handler: the delayed player release and the
		// delayed finish after a share. A player not yet released is released here.
		handler.removeCallbacksAndMessages(null);
		if (media != null) {
			media.release();
		}
	}

	// 签到
	private void signIn() {

		// Calendar.MONTH counts from 0. So December 31 gives year * 10000 + 11 * 100 + 31 = year *
		// 10000 + 1131. Month and day together stay below 10000, so each date gives a different
		// key.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// 每天唯一的日期标识
		int data = year * 10000 + month * 100 + day;
		Log.i("data", SPUtil.getInt(x.app(), "shareAppTime") + "");
		// Without a token nothing is stored. A share made after logging in on the same day can
		// therefore still earn points.
		if (token != null && !(token.equals(""))) {
			// The key is saved before the insert call. Any later share that day skips the call,
			// whatever the insert's outcome.
			if (SPUtil.getInt(x.app(), "shareAppTime") != data) {
				Log.i("day", data + "");
				SPUtil.put(x.app(), "shareAppTime", data);
				InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0, 0);
			}

		}

	}
}
