/*
 * Shows the coins just earned and the stored perfect score, plays a short coin sound, and lets the
 * user share the result to one of six social platforms through ShareSDK. onCreate binds the views
 * and initialises ShareSDK. It then reads the coin amount from the launching intent and the token
 * and score from SPUtil, and gets the days since registration from getDate. Each share button
 * builds share parameters whose text depends on the score and day count, sends them, and then
 * calls signIn to claim a once-per-day reward. PlatformAction reports the outcome and, on success,
 * closes the screen after a delay through the same handler that onDestroy clears.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Registered as the click listener for all seven image buttons; onClick dispatches on the view id.
 */
public class ShareCoinActivity extends Activity implements View.OnClickListener {

    private ImageView iv_hcoins;
    private TextView tv_sure;
    private ImageView iv_sharehcoins_hcoins;
    private TextView tv_getcoin_perfectscore;// 完美指数

    private ImageView img_getcoin_weixin;
    private ImageView img_getcoin_weixinfriend;
    private ImageView img_getcoin_tenxunqq;
    private ImageView img_getcoin_qqzone;
    private ImageView img_getcoin_sinaweibo;
    private ImageView img_getcoin_tencentweibo;
    private ImageView img_getcoin_return;

    /**
     * Coin amount passed in by the launching intent under "hCoin", shown with a leading plus sign.
     */
    private String hCoin;// h币
    /**
     * Read once in onCreate; signIn grants nothing when it is null or empty.
     */
    private String token;
    /**
     * Score read from SPUtil key "fperfectscore"; a value of 80 or more switches every share text
     * from the day count to this score.
     */
    private int oneperfectscore;// 前一个完美指数

    /**
     * Set in onCreate and released by the delayed runnable or by onDestroy, whichever runs first;
     * the runnable nulls it so onDestroy does not release it a second time.
     */
    private MediaPlayer media;

    /**
     * Whole days from the registration date to today, filled by getDate; it appears in share text
     * only when the score is under 80.
     */
    private Integer dayCount;// 坚持锻炼天数

    /**
     * Created on the main thread when the activity is constructed, so both posted runnables run on
     * the main looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_hcoins);
        initView();
        ShareSDK.initSDK(this);
        Intent intent = getIntent();
        hCoin = intent.getStringExtra("hCoin");
        token = SPUtil.getString(x.app(), "token");
        oneperfectscore = SPUtil.getInt(x.app(), "fperfectscore");
        // getDate also writes dayCount itself; this assignment stores the same value again.
        dayCount = getDate();
        Log.i("token", token);

        // 删除指定onCreate中创建的资源
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The runnable fires two seconds after onCreate, by which time media has been
                // assigned below; release ends playback, so the sound lasts at most about that
                // long.
                if (media != null) {
                    media.release();
                    media = null;
                }
            }
        }, 2000);
        tv_sure.setText("+" + hCoin);
        tv_getcoin_perfectscore.setText("" + oneperfectscore);
        // createLocalMp3 hands back a stopped player, so prepare must succeed before start; if
        // prepare throws, the error is only printed and no sound plays.
        media = createLocalMp3();
        try {
            media.prepare();
            media.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView, since findViewById only finds views in the inflated
     * activity_share_hcoins layout.
     */
    private void initView() {
        iv_hcoins = (ImageView) findViewById(R.id.iv_sharehcoins_hcoins);
        tv_sure = (TextView) findViewById(R.id.tv_sharehcoins_sure);
        tv_getcoin_perfectscore = (TextView) findViewById(R.id.tv_getcoin_perfectscore);
        img_getcoin_weixin = (ImageView) findViewById(R.id.img_getcoin_weixin);
        img_getcoin_weixinfriend = (ImageView) findViewById(R.id.img_getcoin_weixinfriend);
        img_getcoin_tenxunqq = (ImageView) findViewById(R.id.img_getcoin_tenxunqq);
        img_getcoin_qqzone = (ImageView) findViewById(R.id.img_getcoin_qqzone);
        img_getcoin_sinaweibo = (ImageView) findViewById(R.id.img_getcoin_sinaweibo);
        img_getcoin_tencentweibo = (ImageView) findViewById(R.id.img_getcoin_tencentweibo);
        img_getcoin_return = (ImageView) findViewById(R.id.img_getcoin_return);
        img_getcoin_weixin.setOnClickListener(this);
        img_getcoin_weixinfriend.setOnClickListener(this);
        img_getcoin_tenxunqq.setOnClickListener(this);
        img_getcoin_qqzone.setOnClickListener(this);
        img_getcoin_sinaweibo.setOnClickListener(this);
        img_getcoin_tencentweibo.setOnClickListener(this);
        img_getcoin_return.setOnClickListener(this);

    }

    /**
     * 播放音频
     */
    public MediaPlayer createLocalMp3() {
        // MediaPlayer.create returns an already prepared player; stop moves it to the stopped
        // state, which is why onCreate calls prepare again before start.
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
                R.raw.get_coins);
        mp.stop();
        return mp;
    }

    /**
     * Paired with onPause so the analytics page "GetCoin" is timed only while the screen is in the
     * foreground.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GetCoin");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GetCoin");
    }

    /**
     * 分享朋友圈
     */
    private void shareFriend() {
        // Sends a webpage share to WeChat Moments with a link, an image URL and a bitmap decoded
        // from share80; the result arrives later through PlatformAction.
        Platform.ShareParams sp = new Platform.ShareParams();
        // At a score of 85 the text quotes the score and a comment is set too; at 79 the text
        // quotes dayCount and no comment is set.
        if (oneperfectscore >= 80) {
            sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        sp.setTitle("8H工间操");
        sp.setImageUrl("http://dumbbell.example/icon.png");
        sp.setUrl("http://dumbbell.example/down.html");
        sp.setImageData(BitmapFactory.decodeResource(getResources(),
                R.drawable.share80));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformAction());
        moments.share(sp);
    }

    /*
     * 分享微信
     */
    private void shareWeixing() {
        // Builds the same parameters as shareFriend and sends them to the WeChat chat platform;
        // only the target differs.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("8H工间操");
        if (oneperfectscore >= 80) {
            sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        sp.setImageUrl("http://dumbbell.example/icon.png");
        sp.setUrl("http://dumbbell.example/down.html");
        sp.setImageData(BitmapFactory.decodeResource(getResources(),
                R.drawable.share80));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformAction());
        weixin.share(sp);
    }

    /**
     * 分享新浪微博
     */
    private void shareWeibo() {
        // Sina Weibo gets only text, title and image URL, with no link, bitmap or share type.
        Platform.ShareParams sinasp = new Platform.ShareParams();
        if (oneperfectscore >= 80) {
            sinasp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            sinasp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            sinasp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        sinasp.setTitle("8H工间操");
        sinasp.setImageUrl("http://dumbbell.example/icon.png");
        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaweibo.setPlatformActionListener(new PlatformAction());
        sinaweibo.share(sinasp);
    }

    /**
     * 分享QQ
     */
    private void shareQQ() {
        // Uses QQ's own ShareParams and adds a title link and site fields; unlike the WeChat
        // shares it attaches no bitmap and sets no share type.
        QQ.ShareParams qqsp = new QQ.ShareParams();
        if (oneperfectscore >= 80) {
            qqsp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            qqsp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            qqsp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        qqsp.setTitle("8H工间操");
        qqsp.setTitleUrl("http://dumbbell.example/down.html");// 标题的超链接
        qqsp.setSite("发布分享的网站名称");
        qqsp.setSiteUrl("发布分享网站的地址");
        qqsp.setImageUrl("http://dumbbell.example/icon.png");
        Platform qqshare = ShareSDK.getPlatform(QQ.NAME);
        qqshare.setPlatformActionListener(new PlatformAction());
        qqshare.share(qqsp);

    }

    /**
     * 分享QQ空间
     */
    private void shareQzone() {
        // Builds the same fields as shareQQ with QZone's ShareParams and sends them to QZone.
        QZone.ShareParams sp = new QZone.ShareParams();
        if (oneperfectscore >= 80) {
            sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        sp.setTitle("8H工间操");
        sp.setTitleUrl("http://dumbbell.example/down.html");// 标题的超链接
        sp.setSite("发布分享的网站名称");
        sp.setSiteUrl("发布分享网站的地址");
        sp.setImageUrl("http://dumbbell.example/icon.png");
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformAction());
        qzone.share(sp);
    }

    /**
     * 分享腾讯微博
     */
    private void shareTencentWeibo() {
        // Sends the QQ-style field set, built with the generic ShareParams, to Tencent Weibo.
        Platform.ShareParams sp = new Platform.ShareParams();
        if (oneperfectscore >= 80) {
            sp.setText("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
            sp.setComment("我做体感工间操得了" + oneperfectscore + "分，你也来试试吧~");
        } else {
            sp.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
        }
        sp.setTitle("8H工间操");
        sp.setTitleUrl("http://dumbbell.example/down.html");// 标题的超链接
        sp.setSite("发布分享的网站名称");
        sp.setSiteUrl("发布分享网站的地址");
        sp.setImageUrl("http://dumbbell.example/icon.png");
        Platform tencentweibo = ShareSDK.getPlatform(TencentWeibo.NAME);
        tencentweibo.setPlatformActionListener(new PlatformAction());
        tencentweibo.share(sp);
    }

    // 计算连续做工间操操天数
    private int getDate() {
        // Formatting today as yyyyMMdd and parsing it back drops the time of day, leaving local
        // midnight.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = sDateFormat.format(new java.util.Date());

        /**
         * 去获取用户注册的时间 registertime开始连载天数的时间
         */
        String registertime = SPUtil.getString(x.app(),
                "registertime").substring(0, 10).replace("-", "");
        // The stored "registertime" must have at least ten characters whose first ten are a
        // dash-separated year, month and day; removing the dashes makes it fit this same yyyyMMdd
        // pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date1 = null;
        try {
            // A parse failure is only printed, and the Date stays null.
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
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Both dates are parsed at local midnight, so the difference is a whole count of days, give
        // or take the hour of a daylight-saving change, which rounding drops. It is 0 on the
        // registration day and 7 one week later.
        dayCount = (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 3600 * 24.0));
        Log.i("dayCount", "" + dayCount);
        return dayCount;
    }

    @Override
    public void onClick(View v) {
        // The return icon closes the screen with no reward. Each share icon starts its share and
        // then calls signIn at once, so the reward is claimed on the tap, before PlatformAction
        // learns whether the share succeeded.
        switch (v.getId()) {
            case R.id.img_getcoin_return:
                finish();
                break;
            case R.id.img_getcoin_weixin:
                shareWeixing();
                signIn();
                break;
            case R.id.img_getcoin_weixinfriend:
                shareFriend();
                signIn();
                break;
            case R.id.img_getcoin_tenxunqq:
                shareQQ();
                signIn();
                break;
            case R.id.img_getcoin_qqzone:
                shareQzone();
                signIn();
                break;
            case R.id.img_getcoin_sinaweibo:
                shareWeibo();
                signIn();
                break;
            case R.id.img_getcoin_tencentweibo:
                shareTencentWeibo();
                signIn();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both the pending media release and any delayed finish posted by a completed share,
        // so neither runs against a destroyed activity; a player not yet released is released here.
        handler.removeCallbacksAndMessages(null);
        if (media != null) {
            media.release();
        }
    }

    /**
     * Grants the share reward at most once per distinct value of data, and only for a non-empty
     * token. The new value is stored before the integral insert is sent. Calendar.MONTH is
     * zero-based; data is the same day key the other share screens store under "shareAppTime".
     */
    private void signIn() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // For the fifth day of the month Calendar numbers 2, data is year * 10000 + 205; distinct
        // days never give the same value, because month is at most 11 and day at most 31.
        int data = year * 10000 + month * 100 + day;
        Log.i("data", SPUtil.getInt(x.app(), "shareAppTime") + "");
        if (token != null && !token.equals("")) {
            if (SPUtil.getInt(x.app(), "shareAppTime") != data) {
                Log.i("day", data + "");
                // Because the day is stored first, a second tap on the same day matches and sends
                // nothing, whatever the insert call's outcome.
                SPUtil.put(x.app(), "shareAppTime", data);
                InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0, 0);
            }
        }
    }

    /**
     * Shared by all six share methods; each one registers a new instance on its platform right
     * before calling share.
     */
    class PlatformAction implements PlatformActionListener {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // Failure and cancel only show a toast and leave the screen open, so the user can tap
            // another platform.
            T.toast("分享失败，请重新分享");
        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
            T.toast("分享完成");
            // Posting through the activity's handler runs the close on the main thread one second
            // after the toast, and lets onDestroy drop it if the screen is already gone.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            T.toast("退出分享");
        }
    }
}
