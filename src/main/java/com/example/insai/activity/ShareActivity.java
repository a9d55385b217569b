/*
 * Offers four share targets (WeChat chat, WeChat Moments, QQ and Sina Weibo) plus a close button,
 * turning the user's progress into a shared message. onCreate reads a login token and a best score
 * from SPUtil storage, and reads a day count from the launching intent only when the token is
 * non-empty. Each share method builds a fresh parameter set, picks its text by the same three-way
 * rule (logged in, score of at least 80, or neither) and passes it to the matching ShareSDK
 * platform. Only the Weibo path registers a result listener.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.insai.R;
import com.example.insai.utils.SPUtil;

import java.util.HashMap;

import org.xutils.x;

public class ShareActivity extends Activity implements View.OnClickListener{
	private ImageView iv_stop;
	private LinearLayout ll_weixing,ll_qq,ll_friend,ll_weibo;
	/**
	 * A non-null, non-empty token is treated as logged in, and every share method checks it before
	 * reading dayCount.
	 */
	private String token;
	private int oneperfectscore;
	/**
	 * Stays null when the token is empty; share methods only read it under the same token check.
	 */
	private Integer dayCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		iv_stop = (ImageView) findViewById(R.id.iv_stop);
		ll_weixing =(LinearLayout) findViewById(R.id.ll_weixing);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		ll_weibo = (LinearLayout) findViewById(R.id.ll_weibo);
		token = SPUtil.getString(x.app(), "token");
		oneperfectscore = SPUtil.getInt(x.app(), "oneperfectscore");
		if(token != null && !token.equals("")){
		// The extra must hold an Integer or this cast throws; an absent extra leaves dayCount
		// null.
		dayCount =  (Integer) getIntent().getSerializableExtra("dayCount");
		}
		iv_stop.setOnClickListener(this);
		ll_weixing.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_friend.setOnClickListener(this);
		ll_weibo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Routes each registered view by id; any other id is ignored.
		switch (v.getId()) {
		case R.id.iv_stop:
			finish();
			break;
		case R.id.ll_weixing:
			shareWeixing();
			break;
		case R.id.ll_qq:
			shareQq();
			break;
		case R.id.ll_friend:
			shareFriend();
			break;
		case R.id.ll_weibo:
			shareWeibo();
			break;
		default:
			break;
		}
	}
	/**
	 * 朋友圈分享
	 */
	private void shareFriend() {
		// Each share method initialises the SDK itself, so the order in which buttons are tapped
		// does not matter.
		ShareSDK.initSDK(this);
		// The same parameter type is used for all four platforms.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Example: with no token and a score of 85, the second branch runs and shares the score
		// 85; with a score of 79, the generic text is used instead.
		if(token != null && !token.equals("")){
		    sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
		}else if(oneperfectscore >= 80){
		    sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		    // A comment is set only in the two logged-out branches, never for the day-count text.
		    sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		}else{
		    sp.setText("拿着手机玩的体感工间操，有点意思~");
		    sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setTitle("8H工间操");
		sp.setImageUrl("http://app-host.example/icon.png");
		sp.setUrl("http://app-host.example/down.html");
		// The bundled bitmap is attached directly alongside the image URL.
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
		// Sent as a web page card that links to the URL set above.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.share(sp);
	}
	/**
	 * 微信分享
	 */
	private void shareWeixing() {
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle("8H工间操");
		if(token != null && !token.equals("")){
		    sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
		}else if(oneperfectscore >= 80){
		    sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		    sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		}else{
		    sp.setText("拿着手机玩的体感工间操，有点意思~");
		    sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setImageUrl("http://app-host.example/icon.png");
		sp.setUrl("http://app-host.example/down.html");
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.share(sp);
	}
	/**
	 * 微博分享
	 */
	private void shareWeibo() {
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		if(token != null && !token.equals("")){
		    sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
		}else if(oneperfectscore >= 80){
		    sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		    sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		}else{
		    sp.setText("拿着手机玩的体感工间操，有点意思~");
		    sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setTitle("8H工间操");
		sp.setImageUrl("http://app-host.example/icon.png");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Errors are only printed; completion and cancel are ignored, so the user gets no feedback
		// here.
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		weibo.share(sp);
	}
    /**
     * QQ分享
     */
	private void shareQq() {
		ShareSDK.initSDK(this);
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		if(token != null && !token.equals("")){
			sp.setText("我已经做了"+dayCount+"天的体感工间操，大家一起来试试吧~");
		}else if(oneperfectscore >= 80){
		    sp.setText("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		    sp.setComment("我做体感工间操得了"+oneperfectscore+"分，你也来试试吧~");
		}else{
		    sp.setText("拿着手机玩的体感工间操，有点意思~");
		    sp.setComment("拿着手机玩的体感工间操，有点意思~");
		}
		sp.setTitle("8H工间操");		
		// QQ takes its link through the title URL rather than setUrl, and no share type is set on
		// this path.
		sp.setTitleUrl("http://app-host.example/down.html");// 标题的超链接
		sp.setSite("发布分享的网站名称");
		sp.setSiteUrl("发布分享网站的地址");
		sp.setImageUrl("http://app-host.example/icon.png");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.share(sp);
	}
}
