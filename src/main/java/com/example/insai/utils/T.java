/*
 * Static helpers shared across the app: toasts and dp/px conversion on the application context
 * from x.app(), a date formatter, a network check, a device ID lookup, and sound playback.
 * Playback keeps two shared players: numMedia for the per-resource clips and nextMedia for the
 * next-group cue. The create*Mp3 factories hand back players that are already stopped, so every
 * play method calls prepare() before start(). pauseMp3, startMp3, stopMp3 and prepareNumMusic act
 * on whatever numMedia last held, and do nothing while it is null.
 */
package com.example.insai.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.example.insai.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class T {

    public static MediaPlayer numMedia;// 数字音频
    public static MediaPlayer nextMedia;//下一组课程音频

    /**
     * 初始化Map
     */
    public static Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        return map;
    }

    public static void toast(String text) {
        Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
    }

    public static void long_toast(String text) {
        Toast.makeText(x.app(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 11dp at density 1.5 is
        // 16.5, plus 0.5 gives 17.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(x.app(), dpValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 17px at density 1.5 is 11.33, plus 0.5 is 11.83,
        // which truncates to 11.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return px2dip(x.app(), pxValue);
    }

    /**
     * 根据传入的毫秒值，转换成日期
     */
    public static String millisecondToTime(long m) {
        String time = "";
        SimpleDateFormat sdf;
        // Formats in the device's default time zone; if formatting throws, the method returns the
        // empty string it started with.
        sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        try {
            time = sdf.format(new Date(m));
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * 判断网络状态
     */
    public static boolean hasNetwork() {
        boolean status = false;
        ConnectivityManager con = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = con.getActiveNetworkInfo();
        // No active network, e.g. in airplane mode, and a network that is not available both count
        // as offline.
        if (workinfo == null || !workinfo.isAvailable()) {
            status = false;
        } else {
            status = true;
        }
        return status;
    }

    /***
     * 播放下一组课程音乐
     */
    public static void playNextMusic() {
        // A new player replaces nextMedia on each call, so stopNextMusic only reaches the most
        // recent one.
        nextMedia = createNextMp3();
        try {
            nextMedia.prepare();
            nextMedia.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 停止播放下一组课程音乐
     */
    public static void stopNextMusic() {
        if (nextMedia != null) {
            nextMedia.stop();
        }
    }

    /***
     * 播放背景音乐
     */
    public static void playBgMusic() {
        // The background player lives only in this local variable, so no method here can stop it
        // later.
        MediaPlayer media = createBgMp3();
        try {
            media.prepare();
            media.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Useful after stopMp3, because a stopped MediaPlayer must be prepared again before startMp3
     * can play it.
     */
    public static void prepareNumMusic() {
        if (numMedia != null) {
            try {
                numMedia.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 播放音频
     */
    public static void playMp3(int musicRes) {
        // The previous clip is released before it is replaced, so at most one numMedia player is
        // held at a time.
        if (numMedia != null) {
            numMedia.release();
        }
        numMedia = createMp3(musicRes);
        try {
            numMedia.prepare();
            numMedia.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 停止播放声音
     */
    public static void stopMp3() {
        if (numMedia != null) {
            numMedia.stop();
        }
    }

    public static void pauseMp3() {
        if (numMedia != null) {
            numMedia.pause();
        }

    }

    public static void startMp3() {
        if (numMedia != null) {
            numMedia.start();
        }

    }

    /***
     * 本地音乐
     */
    public static MediaPlayer createLocalMp3() {
        // MediaPlayer.create returns a prepared player; stop() moves it to the stopped state,
        // which is why the callers call prepare() again before start().
        MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.readygo);
        mp.stop();
        return mp;
    }

    /***
     * 背景音乐
     */
    public static MediaPlayer createBgMp3() {
        MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.bg);
        mp.stop();
        return mp;
    }

    /***
     * 下以组课程提示音
     */
    public static MediaPlayer createNextMp3() {
        MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.next);
        mp.stop();
        return mp;
    }

    /***
     * 运动时的音频
     */
    public static MediaPlayer createMp3(int musicRes) {
        MediaPlayer mp = MediaPlayer.create(x.app(), musicRes);
        mp.stop();
        return mp;
    }

    /**
     * 获得手机IMEI识别码
     */
    public static String getIMEI() {
        // getDeviceId requires the READ_PHONE_STATE permission. Callers pass this value to XUtil's
        // signed posts, which send it as the Authorization-Key header.
        TelephonyManager TelephonyMgr = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }
}
