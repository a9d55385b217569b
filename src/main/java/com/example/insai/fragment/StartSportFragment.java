/*
 * Runs one page of a workout pager: each instance shows one move taken from its arguments and
 * counts it either as accelerometer shakes (type 1) or as seconds from a Timer (type 3). The
 * sensor callback and the Timer thread both post messages to one Handler, which updates the
 * progress views, marks the move done in SPUtil preferences under keys built from the move name,
 * and then either turns the pager to the next page or, on the group's last page, posts the whole
 * group's results. currentPage holds a one-digit page number, one separator character, then the
 * page total. The activity's static fields (pager instance, score totals, isEnd, isMusicOff) and
 * this class's static media players are shared by all pages. onCreateView reads the arguments and
 * may post an auto-start, onViewCreated binds views and calls initViewData, and play and pause
 * clicks start or stop the counting.
 */
package com.example.insai.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.StartSportActivity;
import com.example.insai.bean.InsertUserInfo;
import com.example.insai.bean.InsertUserJson;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.ui.AnimDownloadProgressButton;
import com.example.insai.ui.diyprogressbar.CBProgressBar;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Button names are inverted: bt_stop_sport is the play button and bt_start_sport the pause button,
 * as the onClick cases show.
 */
public class StartSportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set true in onCreateView and false in onStop; the delayed auto-start runnables posted in
     * onCreateView check it, so they do nothing once the page has stopped.
     */
    public static Boolean isBack = true;
    public static Boolean isbreakpoint = false;
    private View view;
    /**
     * Set once onStart has registered the listener and never cleared, so onStart registers at most
     * once per instance.
     */
    private boolean hasRegister = false; //sensor注册标志
    /**
     * The sensor sum |x|+|y|+|z| includes gravity, so a phone at rest reads between about 9.8 and
     * 17 m/s² depending on how it is held; 19 therefore needs real motion.
     */
    private float medumValue = 19;  //摇晃阈值，越大后需要越大的力气来摇晃
    private long startTime = 0;//start shake
    public static int musicUrl = 1;

    /**
     * Assigned in onCreateView, so with several pages alive it refers to whichever page was
     * created last.
     */
    public static StartSportFragment mInstance;
    /**
     * Static, so every page shares these players; onDestroy of any page releases them.
     */
    public static MediaPlayer media;
    public static MediaPlayer bgMedia, nineMedia;

    private int TCYD_conut = 0;
    /**
     * Shakes counted so far for this move; written to the "shakeCount" preference on pause, stop
     * and destroy, and read back on play so a paused move resumes its count.
     */
    private int shake_count = 0;  //摇动次数
    /**
     * Counts rising readings above 41 since the last counted shake; a second one discards the
     * cycle.
     */
    private int Big_num = 0;//用于判断是否同时达到两项阈值
    /**
     * Score sum and shake count for this move only, averaged when the move completes; the
     * group-wide totals live in StartSportActivity.
     */
    private int partPerfectscore = 0;//某一动作完美度得分总和
    private int partPerfectcount = 0;//某一动作摇几次
    private float partOnePerfectscore;
    private float lastMagnitude = 0;//暂存器1
    private float magnitude = 0;//暂存器2
    private long delay = 1000;  //延迟时间
    private long period = 1000; //重复间隔时间
    private int int_oneperfectscore;
    /**
     * 0 waits for a falling reading above the threshold, 1 waits for a later rising one; a counted
     * or discarded shake returns it to 0.
     */
    private int shakePhase = 0;
    private int sensorEventCount = 1;
    private ImageView iv_start_back, iv_start_header;
    private TextView tv_sport_content, tv_group_name;
    private Button bt_start_sport, bt_stop_sport;
    private CBProgressBar current_progress;
    private TextView tv_sport_count;
    private Chronometer tv_total_time;
    private AnimDownloadProgressButton bt_total_progress;
    private SportListDBInfo sportDbInfo;
    public String currentPage;
    /**
     * Target time in ms between the falling and rising readings that perfectscore compares
     * against; the move's interval, or 2000 when the interval is 0.
     */
    private float standard_value;
    public SensorManager sensorManager;
    private Timer timer;
    private TimerTask task;
    /**
     * Starts true so that visibility calls arriving before onCreateView, which sets it false, skip
     * the branches that touch views.
     */
    private boolean isFinished = true;
    private int sportpagecount = 0;
    public int conten = 0;
    /**
     * Target for the move: the shake count from getNum for type 1, or interval/1000 seconds for
     * type 3; set on each play click.
     */
    public int max = 0;
    private int currentItem; //用于断点记录当前页面
    /**
     * Saved pager position read from "newcurrentPage"; 0 means a fresh group, anything else is the
     * page to resume after.
     */
    private int isplay;

    /**
     * Seconds elapsed on a timed move; incremented on the Timer thread and read on the main thread
     * by the Handler; not reset on pause, so a restarted timer continues from it.
     */
    private int count = 0;
    /**
     * Detects a shake as a fall followed by a rise of the summed acceleration, both above
     * medumValue, and grades the time between them.
     */
    public SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];

            sensorEventCount++;
            Log.i("resultc", sensorEventCount + "");
            // lastMagnitude keeps the previous reading, so each event can tell whether the magnitude is
            // rising or falling.
            lastMagnitude = magnitude;
            magnitude = Math.abs(x) + Math.abs(y) + Math.abs(z);

            // Readings count only above the threshold, after play has set isBySensor, and until
            // the target is reached; weaker readings leave shakePhase unchanged.
            if (magnitude > medumValue && isBySensor && shake_count < max) {

                // The first falling reading starts the timing window.
                if (shakePhase == 0 && magnitude < lastMagnitude) {
                    time1 = System.currentTimeMillis();
                    shakePhase = 1;
                }
                // Any later rising reading closes the window; if it is too soon the phase stays 1,
                // so a later rise can still count.
                if (shakePhase == 1 && magnitude > lastMagnitude) {
                    time2 = System.currentTimeMillis();
                    Log.i("time2 - time1", (time2 - time1) + " .." + magnitude);

                    // A strong rise raises Big_num; if a strong rise already occurred without a
                    // shake being counted in between, this cycle is thrown away and timing starts
                    // over.
                    if (magnitude > 41) {
                        //重力轴同时达到两项阈值小于2次摇一次。
                        Big_num++;
                        if (Big_num > 1) {
                            shakePhase = 0;
                            Big_num = 0;
                            return;
                        }
                    }

                    // Example with sensitivityTime 1400: a gap of 5000 ms resets, 800 ms is
                    // ignored with the phase kept, and 1500 ms counts a shake and is graded.
                    if ((time2 - time1) > 4000) {
                        //清空；
                        shakePhase = 0;
                    } else if ((time2 - time1) > sensitivityTime) {
                        shakePhase = 0;
                        shake_count++;
                        Big_num = 0;
                        // Releasing the count clip from the previous shake lets the new grade
                        // clip, started inside perfectscore, take over.
                        if (T.numMedia != null) {
                            T.numMedia.release();  //上次没播完默认播放下一次
                        }
                        //计算完美值
                        perfectscore = perfectscore((time2 - time1), standard_value);

                        // The group average divides by perfectcount before it is incremented two
                        // lines later, so its starting value in StartSportActivity sets the
                        // divisor.
                        StartSportActivity.allperfectscore = StartSportActivity.allperfectscore + perfectscore;
                        oneperfectscore = StartSportActivity.allperfectscore / StartSportActivity.perfectcount;
                        int_oneperfectscore = (int) oneperfectscore;
                        SPUtil.put(getActivity(), "oneperfectscore", int_oneperfectscore);
                        // Per-move totals feed the average that is stored when this move reaches
                        // max.
                        partPerfectscore = partPerfectscore + perfectscore;
                        partPerfectcount++;
                        StartSportActivity.perfectcount++;
                        tv_sport_count.setText("完美度得分: " + perfectscore +"分");

                        startTime = System.currentTimeMillis();//start shake

                        // The count is passed in arg1 so the Handler updates the views on its own
                        // thread instead of this callback.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = shake_count;  //已完成次数

                        handler.sendMessage(msg);
                    }
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

    };


    /**
     * Message 0 comes from the Timer task (timed moves), message 1 from the sensor callback (shake
     * moves); the views are updated only here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 is the count before the Timer task's post-increment, so it equals max one
                // tick after count reaches max.
                case 0:

                    // The timed move is finished: stop the clock and timer, store completion and
                    // time, and move on or upload.
                    if (msg.arg1 == max) {
                        tv_total_time.stop();
                        if (T.numMedia != null && type == 3) {
                            T.stopMp3();
                        }
                        stopLoop();
                        tv_sport_content.setText("已完成");
                        SPUtil.put(x.app(), sportDbInfo.getName(), "1"); //标记动作已完成
                        SPUtil.put(x.app(), sportDbInfo.getName() + "totalTime", tv_total_time.getText().toString());
                        isFinished = true;
                        // Timed moves store a fixed 70 as their score, since nothing grades them.
                        SPUtil.put(x.app(), sportDbInfo.getName() + "perfectscore", 70);//存入总完美度分数

                        // The page number equals the total only on the last page, e.g. "5/5"; for
                        // "2/5" the else branch turns the pager.
                        if (Integer.parseInt(currentPage.substring(0, 1)) == Integer.parseInt(currentPage.substring(2))) {

                            Log.i("duandian1", Integer.parseInt(currentPage.substring(0, 1)) + "");
                            Log.i("duandian2", Integer.parseInt(currentPage.substring(2)) + "");
                            StartSportActivity.isEnd = false;
                            SPUtil.put(x.app(), "newcurrentPage", 0);

                            // The upload reads oneperfectscore, so it is set to the same fixed 70
                            // for a group that ends on a timed move.
                            perfectscore = 70;
                            oneperfectscore = 70;

                            insertSportIntegral();


                        } else {
                            // The one-based page number used as a zero-based index is the next
                            // page: for "2/5" index 2 is the third page.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Log.i("isplay", isplay + "");
                                    Log.i("nextpager", Integer.parseInt(currentPage.substring(0, 1)) + "");
                                    //跳转到下一页
                                    StartSportActivity.startSportActInstance.vp_start_sport.setCurrentItem(Integer.parseInt(currentPage.substring(0, 1)), false);
                                }
                            }, 0);
                        }
                    } else {
                        // count has already been incremented past arg1, so the text and bar run
                        // one ahead of the message; with max 30 and arg1 14 it shows 15 seconds
                        // and 15*100/30 = 50 percent.
                        isFinished = false;
                        SPUtil.put(x.app(), sportDbInfo.getName() + "finish", "no"); //标记动作未完成
                        switch (type) {
                            case 2:
                                tv_sport_content.setText("已完成" + count + "秒");
                                break;
                            case 3:
                                tv_sport_content.setText("已完成" + count + "秒");
                                break;
                        }
                        current_progress.updateProgress(count * 100 / max);
                    }

                    break;
                // Shake moves: arg1 is shake_count after this shake.
                case 1:
                    // Integer percent, e.g. 7 of 20 shakes gives 35.
                    if (msg.arg1 < max) {
                        isFinished = false;
                        current_progress.updateProgress(msg.arg1 * 100 / max);
                        tv_sport_content.setText("已完成" + msg.arg1 + "/" + max);
                    } else if (msg.arg1 == max) {
                        // Cleared so the next move does not resume from this move's count.
                        SPUtil.put(x.app(), "shakeCount", 0);//摇完要清零
                        current_progress.updateProgress(100);
                        tv_sport_content.setText("已完成");
                        tv_total_time.stop();
                        isFinished = true;
                        if (sensorManager != null) {
                            // 注销传感器监听
                            sensorManager.unregisterListener(sensorEventListener);
                        }
                        // Both operands are int, so the average is truncated before becoming a
                        // float: scores 100, 85 and 90 give 275/3 = 91.
                        partOnePerfectscore = partPerfectscore / partPerfectcount;

                        //存入动作完成状态
                        SPUtil.put(x.app(), sportDbInfo.getName(), "1"); //标记动作已完成
                        SPUtil.put(x.app(), sportDbInfo.getName() + "totalTime", tv_total_time.getText().toString());
                        SPUtil.put(x.app(), sportDbInfo.getName() + "perfectscore", (int) partOnePerfectscore);
                        // The group's last page ends it and triggers the upload.
                        if (Integer.parseInt(currentPage.substring(0, 1)) == Integer.parseInt(currentPage.substring(2))) {

                            SPUtil.put(x.app(), "shakeCount", 0);
                            SPUtil.put(x.app(), "newcurrentPage", 0);//一组结束时清0
                            StartSportActivity.isEnd = false;
                            // Last page of the group: play the ending clip, clear the resume point
                            // and upload.
                            T.playMp3(R.raw.end);
                            Log.i("getName", sportDbInfo.getName());
                            insertSportIntegral();

                        } else {


                            // One second before the next-move clip, and one more second before the
                            // page turns, so the clip starts on this page.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    T.playNextMusic();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            Log.i("getName", sportDbInfo.getName());
                                            //跳转到下一页
                                            StartSportActivity.startSportActInstance.vp_start_sport.setCurrentItem(Integer.parseInt(currentPage.substring(0, 1)));

                                        }
                                    }, 1000);

                                }
                            }, 1000);


                        }

                    } else {
                        // Reached only when arg1 exceeds max; the page just shows done.
                        tv_sport_content.setText("已完成");
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Every move row from the database, used to build the upload list; stays empty if the query
     * fails.
     */
    private List<SportListDBInfo> sportDbInfos = new ArrayList<>();
    private DbManager db;


    /**
     * With no token it only shows the completion dialog; otherwise it builds the JSON of all moves
     * and posts it, but only between 08:00 and 18:00.
     */
    private void insertSportIntegral() {

        if (token == null || "".equals(token)) {
            showDialog2();
        } else {
            Log.i("fen", "开始上传积分");
            Log.i("sportDbInfos", sportDbInfos.toString());
            List<InsertUserInfo> infos = new ArrayList<>();
            // Per-move score and time come from the preferences written when each move finished;
            // moves never finished read whatever SPUtil returns for missing keys.
            for (SportListDBInfo sportDbInfo : sportDbInfos) {
                InsertUserInfo info = new InsertUserInfo();
                info.setMid(sportDbInfo.getId());
                int partperfectscore = SPUtil.getInt(x.app(), sportDbInfo.getName() + "perfectscore");
                info.setPerfect(partperfectscore);
                String total_time = SPUtil.getString(x.app(), sportDbInfo.getName() + "totalTime");
                if (total_time != "") {
                    // The stored chronometer text is parsed to seconds: four characters are read
                    // as M:SS, e.g. "3:07" gives 3*60+7 = 187; any other length as MM:SS, e.g.
                    // "12:05" gives 725.
                    if (total_time.length() == 4) {
                        String fen = total_time.substring(0, 1);
                        String miao = total_time.substring(2, 4);
                        int intFen = Integer.valueOf(fen);
                        int intMiao = Integer.valueOf(miao);
                        total_time = ((intFen * 60) + intMiao) + "";
                        info.setLongtime(Integer.parseInt(total_time));
                    } else {
                        String fen = total_time.substring(0, 2);
                        String miao = total_time.substring(3, 5);
                        int intFen = Integer.valueOf(fen);
                        int intMiao = Integer.valueOf(miao);
                        total_time = ((intFen * 60) + intMiao) + "";
                        info.setLongtime(Integer.parseInt(total_time));
                    }
                } else {
                    // With no stored time the move is sent with 0 seconds.
                    total_time = "0";
                    info.setLongtime(Integer.parseInt(total_time));
                }

                infos.add(info);
            }
            InsertUserJson insertUserJson = new InsertUserJson();
            insertUserJson.setToken(token);
            insertUserJson.setType(1);
            // Points are 40 percent of the group average: 85 / 100 * 40 = 34.0, rounded to 34; a
            // perfect 100 gives 40.
            float t = oneperfectscore / 100 * 40;
            int round = Math.round(t);
            Log.i("oneperfectscore", round + "");
            insertUserJson.setIntegral(round);
            insertUserJson.setList(infos);
            // The id is taken from the "msid" preference.
            insertUserJson.setId(SPUtil.getInt(x.app(), "msid"));
            insertUserJson.setPerfect(Math.round(oneperfectscore));
            // The rounded average is also kept under "fperfectscore".
            SPUtil.put(x.app(), "fperfectscore", Math.round(oneperfectscore));
            Gson gson = new Gson();
            json = gson.toJson(insertUserJson);


            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String str = month + "/" + day;
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int sign = 0;
            // Hour windows: 08:00–11:59 is 1, 12:00–17:59 is 2, anything else 0; e.g. 19:00 gives
            // 0.
            if (hour >= 8 && hour < 12) {
                sign = 1;
            } else if (hour >= 12 && hour < 18) {
                sign = 2;
            } else {
                sign = 0;
            }
            String stopAppDate = SPUtil.getString(x.app(), "stopAppDate");
            int stopAppSign = SPUtil.getInt(x.app(), "stopAppSign");
            // Outside both windows no request is sent; the user just sees the completion dialog.
            if (sign == 0) {
                showDialog2();
            } else {

                insertUserIntegralUtil();

            }


        }


    }

    private String json;

    /**
     * Handles the points upload reply: code 200 records the day's time slot, 1014 is treated as
     * done, and other codes or errors offer a retry.
     */
    private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String string) {
            Gson gson = new Gson();
            Log.i("jfstring", string);
            RegisterRequestJson rri = gson.fromJson(string, RegisterRequestJson.class);
            Log.i("requestId", rri.getRequestId());
            // Only code 200 writes "stopAppDate", "stopAppSign" and "total_jd".
            if (rri.getCode() == 200) {
                Log.i("RequestId", rri.getRequestId());

                //获取时间
                Calendar c = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so the stored date is one month lower than the
                // calendar month: the fifth day of the third month is saved as "2/5".
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                String str = month + "/" + day;
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int sign;
                // A morning success sets "total_jd" to 1; an afternoon success sets it to 2 if it
                // was already nonzero, else 1; outside the windows it becomes 0.
                if (hour >= 8 && hour < 12) {
                    sign = 1;
                    SPUtil.put(x.app(), "total_jd", 1);
                } else if (hour >= 12 && hour < 18) {
                    sign = 2;
                    int total_jd = SPUtil.getInt(x.app(), "total_jd");
                    if (total_jd == 0) {
                        SPUtil.put(x.app(), "total_jd", 1);
                    } else {
                        SPUtil.put(x.app(), "total_jd", 2);
                    }
                } else {
                    sign = 0;
                    SPUtil.put(x.app(), "total_jd", 0);
                }
                SPUtil.put(x.app(), "stopAppDate", str);//保存日期
                SPUtil.put(x.app(), "stopAppSign", sign);//保存时段

                Log.i("insert", "insert");
                showDialog2();

            } else if (rri.getCode() == 1014) {
                showDialog2();
            } else {
                showDialog3();
            }
        }

        // A failed request offers to resend the same JSON through showDialog3.
        @Override
        public void onError(Throwable arg0, boolean arg1) {

            showDialog3();
        }

        @Override
        public void onCancelled(CancelledException arg0) {

        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * Posts the JSON built in insertSportIntegral; the map stays empty and the payload goes as the
     * last argument together with the device IMEI.
     */
    private void insertUserIntegralUtil() {

        Map<String, Object> map = new HashMap<>();
        String url = "/insertuserintegral";
        XUtil.md5IntegralPost(url, map, mCallBack, T.getIMEI(), json);
    }


    /**
     * Set true on the first play of a shake move and not cleared afterwards; pausing stops
     * counting by unregistering the listener instead.
     */
    private boolean isBySensor;
    private String token;
    private float oneperfectscore; //一组动作完美度平均值
    private int perfectscore;

    public int type;
    public static String sportName;
    /**
     * Both times are System.currentTimeMillis values, so their difference is the graded gap in ms.
     */
    private long time1; //第一次震动的时间
    private long time2; //第二次震动的时间

    /**
     * Minimum gap in ms for a counted shake; onClick sets 1700 for the two named side moves and
     * 1400 for the rest.
     */
    private long sensitivityTime = 1400;
    private int data;

    /**
     * Reads the move and page from the arguments and, for the page that should start next, plays
     * the start clip and posts an auto-press of play.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInstance = this;
        sensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        db = ((XutilsApplication) x.app()).getDbManager();

        // Loaded here so insertSportIntegral can list every move in the group.
        try {
            sportDbInfos = db.findAll(SportListDBInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        Bundle bundle = getArguments();
        sportDbInfo = bundle.getParcelable("sportDbInfo");

        type = sportDbInfo.getType();

        // An interval of 0 falls back to a 2000 ms target.
        if (sportDbInfo.getInterval() == 0) {

            standard_value = 2000;

        } else {
            standard_value = (float) sportDbInfo.getInterval();

        }


        currentPage = bundle.getString("currentPage");

        isFinished = false;


        isBack = true;
        isplay = SPUtil.getInt(x.app(), "newcurrentPage");

        // A fresh group: only page 1 auto-starts, after clearing any leftover shake count and
        // marking the group as in progress with isEnd.
        if (isplay == 0) {
            if (Integer.parseInt(currentPage.substring(0, 1)) == 1) {

                SPUtil.put(x.app(), "shakeCount", 0);
                StartSportActivity.isEnd = true;
                Log.i("sportType", type + "");
                Log.i("sportName", sportDbInfo.getName());
                // Shake moves play the start clip and press play 2000 ms later; createLocalMp3
                // returns a stopped player, so prepare() must come before start().
                if (type == 1) {
                    media = createLocalMp3();
                    try {
                        media.prepare();
                        media.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // isBack is false if the page stopped during the wait, which cancels the
                    // auto-start.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBack) {
                                bt_stop_sport.performClick();
                                bt_start_sport.setVisibility(View.VISIBLE);
                                bt_stop_sport.setVisibility(View.GONE);
                                playBgMusic();
                            }

                        }
                    }, 2000);
                } else if (type == 3) {

                    // A delay of 0 still defers the click until after onCreateView returns, by
                    // which time onViewCreated has bound the buttons.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBack) {
                                bt_stop_sport.performClick();
                                bt_start_sport.setVisibility(View.VISIBLE);
                                bt_stop_sport.setVisibility(View.GONE);
                            }

                        }
                    }, 0);
                }

            }
        } else {

            // Resuming: only the page after the saved one starts, e.g. a saved value of 2 starts
            // the page whose number is 3.
            if (Integer.parseInt(currentPage.substring(0, 1)) == SPUtil.getInt(x.app(), "newcurrentPage") + 1) {

                if (type == 1) {
                    media = createLocalMp3();
                    try {
                        media.prepare();
                        media.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (isBack) {
                                bt_stop_sport.performClick();
                                bt_start_sport.setVisibility(View.VISIBLE);
                                bt_stop_sport.setVisibility(View.GONE);

                                playBgMusic();
                            }

                        }
                    }, 2000);
                } else if (type == 3) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBack) {
                                bt_stop_sport.performClick();
                                bt_start_sport.setVisibility(View.VISIBLE);
                                bt_stop_sport.setVisibility(View.GONE);
                            }

                        }
                    }, 0);
                }
            }
        }
        view = inflater.inflate(R.layout.layout_start_sport, container, false);
        return view;
    }

    //开始音乐
    public MediaPlayer createLocalMp3() {
        // MediaPlayer.create returns a prepared player; stop() moves it to the stopped state so
        // callers must prepare() again before start().
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.readygo);
        mp.stop();
        return mp;
    }


    //背景音乐
    public MediaPlayer createBgMp3;

    /**
     * android提供MediaPlayer类来播放音频文件，步骤包括创建对象，设置播放的音频源，
     * 调用prepare方法使MediaPlayer进入准备状态，以及调用start方法开始播放音频。
     */
    public static void playBgMusic() {
        // A new background player is created on each call and stored in the shared static field.
        bgMedia = createBgMp3();

        try {
            // Looping is set before prepare and start so the background track repeats until paused
            // or released.
            bgMedia.setLooping(true);  //循环播放
            bgMedia.prepare();
            bgMedia.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the application context so it can be called from static code without a page.
     */
    public static MediaPlayer createBgMp3() {
        MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.bg);
        mp.stop();
        return mp;
    }


    /**
     * musicUrl here is a raw resource id, not a URL.
     */
    public static MediaPlayer createMp3(int musicUrl) {
        MediaPlayer mp = MediaPlayer.create(x.app(), musicUrl);
        mp.stop();
        return mp;
    }


    /**
     * android提供MediaPlayer类来播放音频文件，步骤包括创建对象，设置播放的音频源，
     * 调用prepare方法使MediaPlayer进入准备状态，以及调用start方法开始播放音频。
     *
     * @param musicUrl
     */
    public static void playMp3(int musicUrl) {
        // Each call replaces nineMedia with a new player for the given resource.
        nineMedia = createMp3(musicUrl);

        try {
            nineMedia.prepare();
            nineMedia.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Grades a measured gap against the target by percent deviation and plays the matching sound;
     * scores run from 100 down to a floor of 10.
     */
    private int perfectscore(float measured_value, float standard_value) {
        int perfectscore;             //完美度得分
        float delt_error;             //偏差
        int c = 10;
        // Percent deviation from the target: with standard 2000 ms, 2500 or 1500 ms both give 25.
        delt_error = (Math.abs(measured_value - standard_value) / standard_value * 100);

        // Within 10 percent is a full 100.
        if (delt_error <= 10) {   //标准动作
            T.playMp3(getMusicUrl(5));
            perfectscore = 100;
        } else if (delt_error <= 20) {
            // Above 10 percent the score is 110 minus the deviation, so 25 percent scores 85 and
            // 45 percent scores 65.
            perfectscore = (int) (100 - delt_error + c);
            T.playMp3(getMusicUrl(4));
        } else if (delt_error <= 30) {
            perfectscore = (int) (100 - delt_error + c);
            T.playMp3(getMusicUrl(3));
        } else if (delt_error <= 50) {
            perfectscore = (int) (100 - delt_error + c);
            T.playMp3(getMusicUrl(2));
        } else if (delt_error <= 110) {
            T.playMp3(getMusicUrl(1));
            if ((100 - delt_error + c) > 0) {
                perfectscore = (int) (100 - delt_error + c);
            } else {
                perfectscore = 10;//最差得分10
            }

        } else {
            // Beyond 110 percent the floor of 10 applies and the lowest grade sound plays.
            perfectscore = 10;   //最差得分10
            T.playMp3(getMusicUrl(1));
        }
        return perfectscore;
    }


    /**
     * Binds the views, wires the clicks, reads the token and fills the page through initViewData;
     * onCreateView has already set type and currentPage.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_start_header = view.findViewById(R.id.iv_start_header);
        iv_start_back = view.findViewById(R.id.iv_start_back);
        tv_group_name = view.findViewById(R.id.tv_group_name);
        current_progress = view.findViewById(R.id.current_progress);
        tv_sport_count = view.findViewById(R.id.tv_sport_count);
        tv_total_time = view.findViewById(R.id.chronometer);
        // "%s" shows the chronometer's elapsed time string unchanged; insertSportIntegral later
        // parses that string back to seconds.
        tv_total_time.setFormat("%s");
        bt_total_progress = view.findViewById(R.id.bt_total_progress);
        bt_start_sport = view.findViewById(R.id.bt_start_sport);
        bt_stop_sport = view.findViewById(R.id.bt_stop_sport);


        tv_sport_content = view.findViewById(R.id.tv_sport_content);

        iv_sport_music = view.findViewById(R.id.iv_sport_music);
        iv_sport_stop_music = view.findViewById(R.id.iv_sport_stop_music);

        // Timed moves hide both music toggles.
        if (type == 3) {

            iv_sport_music.setVisibility(View.GONE);
            iv_sport_stop_music.setVisibility(View.GONE);
        }
        // 3秒内连续点击组名5次直接上传积分
        tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a thread that holds the shared counter up for three seconds,
                // so five clicks within that span reach 5 and trigger the upload.
                HideClick madeClick = new HideClick();
                madeClick.start();
                if (madeClick.sIsAlive >= 5) {
                    insertSportIntegral();
                }
            }
        });
        iv_start_back.setOnClickListener(this);
        bt_stop_sport.setOnClickListener(this);
        bt_start_sport.setOnClickListener(this);
        iv_sport_music.setOnClickListener(this);
        iv_sport_stop_music.setOnClickListener(this);
        // Read here, so the upload decision in insertSportIntegral uses the token as it was when
        // the view was created.
        token = SPUtil.getString(getActivity(), "token");
        initViewData();
    }

    private ImageView iv_sport_music, iv_sport_stop_music;

    /**
     * Resets an unfinished move whenever the page is hidden or shown; a shown page then
     * auto-presses play.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hidden and unfinished: stop the clips and timer, reset the views to the play state and
        // stop listening to the sensor.
        if (!isVisibleToUser) {    //相当于Fragment的onPause
            if (!isFinished) {
                T.stopMp3();
                stopLoop();
                initViewData();
                tv_sport_content.setText("");
                bt_stop_sport.setVisibility(View.VISIBLE);
                bt_start_sport.setVisibility(View.GONE);

                if (type == 1 && sensorManager != null) {
                    // 注销传感器监听
                    sensorManager.unregisterListener(sensorEventListener);
                }

            }
        }


        // Shown and unfinished: reset, then press play after 3000 ms for shake moves or at once
        // for timed moves.
        if (isVisibleToUser && StartSportActivity.startSportActInstance.vp_start_sport.getCurrentItem() != 0) {

            if (!isFinished) {

                stopLoop();
                initViewData();
                tv_sport_content.setText("");
                bt_stop_sport.setVisibility(View.VISIBLE);
                bt_start_sport.setVisibility(View.GONE);

                if (type == 1 && sensorManager != null) {
                    // 注销传感器监听
                    sensorManager.unregisterListener(sensorEventListener);
                }
                if (type == 1) {
                    // The delay gives the user time before shake counting restarts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            bt_stop_sport.performClick();
                            bt_start_sport.setVisibility(View.VISIBLE);
                            bt_stop_sport.setVisibility(View.GONE);

                        }
                    }, 3000);

                } else if (type == 3) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bt_stop_sport.performClick();
                            bt_start_sport.setVisibility(View.VISIBLE);
                            bt_stop_sport.setVisibility(View.GONE);

                        }
                    }, 0);
                }
            }
        }


        // The same reset and auto-start for the first pager item.
        if (isVisibleToUser && StartSportActivity.startSportActInstance.vp_start_sport.getCurrentItem() == 0) {

            if (!isFinished) {

                stopLoop();
                initViewData();
                tv_sport_content.setText("");
                bt_stop_sport.setVisibility(View.VISIBLE);
                bt_start_sport.setVisibility(View.GONE);

                if (type == 1 && sensorManager != null) {
                    // 注销传感器监听
                    sensorManager.unregisterListener(sensorEventListener);
                }
                if (type == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            bt_stop_sport.performClick();
                            bt_start_sport.setVisibility(View.VISIBLE);
                            bt_stop_sport.setVisibility(View.GONE);

                        }
                    }, 3000);

                } else if (type == 3) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bt_stop_sport.performClick();
                            bt_start_sport.setVisibility(View.VISIBLE);
                            bt_stop_sport.setVisibility(View.GONE);

                        }
                    }, 0);
                }
            }
        }

    }

    /**
     * Empty, so BaseFragment's lazy loading does nothing here.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("currentPage", currentPage);
        // Only shake moves register the accelerometer here.
        if (sensorManager != null && 1 == type && !hasRegister) {  //避免重复注册
            sensorManager.registerListener(sensorEventListener, sensorManager
                   .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            hasRegister = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartSport"); //统计页面
        Log.i("currentPage", currentPage);
        // The file name is the text after the last "/" of the gif URL, so ".../a/b.gif" gives
        // "b.gif". It is looked up in the game9666 folder of external storage. Only a GIF found there
        // is handed to the image loader, which deletes a file it cannot decode (the move's video);
        // else the move's picture is shown.
        String fileName = sportDbInfo.getGif().substring(sportDbInfo.getGif().lastIndexOf("/") + 1);
        // setIgnoreGif(false) lets the loader animate a GIF instead of showing its first frame.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        if (fileName.endsWith(".gif") && new File(Environment.getExternalStorageDirectory() + "/game9666/" + fileName).exists()) {
            x.image().bind(iv_start_header, Environment.getExternalStorageDirectory()
                    + "/game9666/" + fileName, imageOptions);
        } else {
            x.image().bind(iv_start_header, sportDbInfo.getPng(), imageOptions);
        }

    }


    /**
     * Shows the play button while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StartSport"); //统计页面
        Log.i("currentPage", currentPage + "pause");
        bt_stop_sport.setVisibility(View.VISIBLE);
        bt_start_sport.setVisibility(View.GONE);
    }

    /**
     * Pauses the move and saves the shake count when the page stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Clicking pause stops the chronometer, music and counters through the pause case in
        // onClick.
        bt_start_sport.performClick();//完成暂停动作
        // Cancels any auto-start still waiting in the handler.
        isBack = false;
        SPUtil.put(x.app(), "shakeCount", shake_count);
        Log.i("onstopcurrentPage", currentPage);

    }

    /**
     * Stops counting, saves the resume point if the group is still running, and releases the
     * players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        musicUrl = 1;
        tv_total_time.stop();
        stopLoop();
        count = 0;
        SPUtil.put(x.app(), "shakeCount", shake_count);


        // The pager's current item is saved as the resume point only while isEnd is true, which
        // the group's last page sets false.
        currentItem = StartSportActivity.startSportActInstance.vp_start_sport.getCurrentItem();
        Log.i("newcurrentPage", currentItem + "");
        if (StartSportActivity.isEnd) {
            SPUtil.put(x.app(), "newcurrentPage", currentItem);
        }

        if (sensorManager != null) {
            // 注销传感器监听
            sensorManager.unregisterListener(sensorEventListener);
        }

        // bgMedia is nulled after release so the null checks elsewhere skip it.
        if (bgMedia != null) {
            bgMedia.release();  //释放资源
            bgMedia = null;
        }

        if (media != null) {
            media.release();
        }

        if (T.nextMedia != null) {
            T.nextMedia.release();  //释放资源
        }

        //记录时间
        Date endDate = new Date(System.currentTimeMillis());
        long endTime = endDate.getTime(); //毫秒
        // The millisecond clock is narrowed to int before it is stored under "endTime".
        int time = (int) endTime;
        SPUtil.put(x.app(), "endTime", time);


        Log.i("ondestorycurrentPage", currentPage);
    }


    /**
     * Resets the page to its start state: title, chronometer base, progress bars and target text;
     * called at view creation and on each visibility reset.
     */
    private void initViewData() {

        // The first three characters of the move name are dropped; names must have at least three
        // characters.
        tv_group_name.setText(currentPage + sportDbInfo.getName().substring(3));
        tv_total_time.setBase(SystemClock.elapsedRealtime());

        if (type == 1) {
            // Timed moves get the "nine" suffix on the shared sportName.
            sportName = sportDbInfo.getName().substring(3);
        } else if (type == 3) {
            sportName = sportDbInfo.getName().substring(3) + "nine";
        }
        Log.i("sportName", sportName);
        sportpagecount++;

        current_progress.setRenderRate(0);
        current_progress.updateProgress(0);

        switch (type) {
            case 1:
                tv_sport_count.setText("完美度得分: " + perfectscore +"分");
                break;
            case 2:
                tv_sport_count.setText("目标运动时间: " + sportDbInfo.getInterval()/1000 + "秒");

                break;
            case 3:
                tv_sport_count.setText("目标运动时间: " + sportDbInfo.getInterval()/1000 + "秒");
                break;

        }


        bt_total_progress.setState(1);
        // Group progress is page*100/total in whole percent, e.g. "2/5" gives 40.
        bt_total_progress.setProgress(Integer.parseInt(currentPage.substring(0, 1).trim()) * 100 / Integer.parseInt(currentPage.substring(2).trim()));


        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        data = year + month + day;

    }

    /**
     * Play (bt_stop_sport) starts counting by type, pause (bt_start_sport) stops it and saves the
     * count, and the music icons toggle the shared background track.
     */
    @Override
    public void onClick(View v) {

        String moveName = sportDbInfo.getName().substring(3);
        // compareTo equal to 0 means an exact match with either side-move name.
        if (moveName.compareTo("体侧运动2") == 0 || moveName.compareTo("体侧运动1") == 0) {
            sensitivityTime = 1700;
        } else {
            sensitivityTime = 1400;
        }

        switch (v.getId()) {
            case R.id.bt_stop_sport: //点播放 触发

                // isMusicOff equal to 1 means the user muted the background track, so play leaves it
                // paused.
                if (bgMedia != null && StartSportActivity.isMusicOff != 1) {
                    bgMedia.start();
                }

                if (T.numMedia != null && type == 3) {
                    T.startMp3();
                }

                // The base was set in initViewData, so after a pause the chronometer again shows
                // time since that base, including the paused time.
                tv_total_time.start();
                bt_stop_sport.setVisibility(View.GONE);
                bt_start_sport.setVisibility(View.VISIBLE);

                switch (type) {
                    case 1:
                        // Resumes from the saved count; 0 starts over.
                        if (SPUtil.getInt(x.app(), "shakeCount") == 0) {
                            shake_count = 0;
                        } else {
                            shake_count = SPUtil.getInt(x.app(), "shakeCount");
                        }

                        // Pause unregisters the listener, so play registers it again.
                        if (sensorManager != null && 1 == type) {
                               sensorManager.registerListener(sensorEventListener, sensorManager
                                     .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                        }
                        // The number of shakes required for this move.
                        max = sportDbInfo.getNum();
                        isBySensor = true;
                        break;

                    case 3:
                        // Seconds from the interval in ms, e.g. 30000 gives 30.
                        max = sportDbInfo.getInterval() / 1000;
                        delay = 1000;  //延迟时间
                        period = 1000; //重复间隔时间
                        startTime();
                        break;

                }
                break;


            // The back icon asks before leaving.
            case R.id.iv_start_back:
                showDialog();
                break;

            // Sets isMusicOff so a later play leaves the track paused.
            case R.id.iv_sport_music:
                if (bgMedia != null) {
                    bgMedia.pause();
                    StartSportActivity.isMusicOff = 1;
                }
                iv_sport_music.setVisibility(View.GONE);
                iv_sport_stop_music.setVisibility(View.VISIBLE);
                break;


            case R.id.iv_sport_stop_music:
                if (bgMedia != null) {
                    bgMedia.start();
                    StartSportActivity.isMusicOff = 0;
                }
                iv_sport_stop_music.setVisibility(View.GONE);
                iv_sport_music.setVisibility(View.VISIBLE);
                break;
            // Pause: stop the clock and the clips, then save the count by type.
            case R.id.bt_start_sport:  //点暂停 触发

                bt_stop_sport.setVisibility(View.VISIBLE);
                bt_start_sport.setVisibility(View.GONE);
                tv_total_time.stop();
                if (bgMedia != null) {
                    bgMedia.pause();
                }

                if (T.numMedia != null && type == 3) {
                    T.pauseMp3();

                }

                // The shake count is saved so play or a recreated page can resume it.
                if (type == 1) {
                    SPUtil.put(x.app(), "shakeCount", shake_count);// 注销传感器监听
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(sensorEventListener);
                    }
                } else {
                    // Timed moves save the elapsed seconds as text under the move name plus
                    // "currentCount".
                    stopLoop();
                    SPUtil.put(x.app(), sportDbInfo.getName() + "currentCount", count + "");
                }

                break;
            default:

                break;
        }
    }

    /**
     * Starts a Timer that posts message 0 each second after a 1000 ms delay.
     */
    private void startTime() {

        // Cancels any running timer first so two tasks cannot both increment count.
        stopLoop();

        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 0;
                // Post-increment: the first tick sends 0, and the tick that sends max comes about
                // max+1 seconds after play, e.g. about 31 seconds for max 30.
                msg.arg1 = count++;
                Log.i("count", count + "");
                handler.sendMessage(msg);
            }
        };

        timer = new Timer();
        // The task runs on the Timer's own thread, so it only posts to the handler and never
        // touches views.
        timer.schedule(task, delay, period);

    }

    /**
     * Stops the timer; safe to call with no timer running.
     */
    public void stopLoop() {
        if (timer != null) {
            timer.purge();
            // 任务队列里面的所有任务不再执行
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so the references are cleared and startTime
        // builds a new one.
        timer = null;
        task = null;
    }

    /**
     * Confirms leaving; accepting releases the start clip and goes back through the activity.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确定退出运动吗?");
        builder.setCancelable(false);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (media != null) {
                    media.release();
                }
                getActivity().onBackPressed();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create().show();
    }

    /**
     * Completion dialog: the positive button leaves and the negative button opens sharing; both
     * release the start clip first.
     */
    private void showDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("恭喜");
        builder.setMessage("您已完成训练");
        builder.setCancelable(false);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (media != null) {
                    media.release();
                }
                getActivity().onBackPressed();
            }
        });
        builder.setNegativeButton("分享运动", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (media != null) {
                    media.release();
                }
                showShare();
            }
        });
        builder.create().show();
    }

    /**
     * The counter is static and volatile so every click thread and the click handler see one
     * shared value.
     */
    static class HideClick extends Thread {
        public static volatile int sIsAlive = 0;

        @Override
        public void run() {
            // Each thread holds one count for 3000 ms, then gives it back.
            sIsAlive++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The guard keeps the counter from going below 0.
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            super.run();
        }
    }


    /**
     * Retry dialog after a failed upload: resend the same JSON, or leave.
     */
    private void showDialog3() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("积分未上传成功，需要重新上传吗？");
        builder.setCancelable(false);

        builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reuses the json field, so the retry sends exactly the payload built before.
                insertUserIntegralUtil();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (media != null) {
                    media.release();
                }
                getActivity().onBackPressed();
            }
        });
        builder.create().show();
    }


    /**
     * Opens the share sheet with the group score in the text when it is 80 or more, then posts a
     * share bonus at most once per day.
     */
    private void showShare() {

        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("8H工间操");
        oks.setImageUrl("http://app.example/icon.png");
        // 标题链接
        oks.setTitleUrl("http://app.example/down.html");
        // 分享文本
        if (oneperfectscore >= 80) {
            oks.setText("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
            oks.setComment("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
        } else {
            oks.setText("拿着手机玩的体感工间操，有点意思~");
            oks.setComment("拿着手机玩的体感工间操，有点意思~");
        }
        oks.setUrl("http://app.example/down.html");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));

        oks.setSiteUrl("http://app.example/down.html");
        // For the four named platforms the text, title and a bundled image are set again and the
        // share type is a web page.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    if (oneperfectscore >= 80) {
                        paramsToShare.setText("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
                    } else {
                        paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
                    }
                    paramsToShare.setTitle("8H工间操");

                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    if (oneperfectscore >= 80) {
                        paramsToShare.setText("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
                    } else {
                        paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
                    }
                    paramsToShare.setTitle("8H工间操");

                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
                }
                if ("WechatFavorite".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    if (oneperfectscore >= 80) {
                        paramsToShare.setText("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
                    } else {
                        paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
                    }
                    paramsToShare.setTitle("8H工间操");

                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    if (oneperfectscore >= 80) {
                        paramsToShare.setText("我做体感工间操得了" + Math.round(oneperfectscore) + "分，你也来试试吧~");
                    } else {
                        paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
                    }
                    paramsToShare.setTitle("8H工间操");

                    paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
                }

            }

        });
        // 启动分享GUI
        oks.show(getActivity());
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // A day key of year*10000 + month*100 + day with a 0-based month, e.g. month index 2 and
        // day 5 give year*10000 + 205.
        int data = year * 10000 + month * 100 + day;
        Log.i("data", SPUtil.getInt(getActivity(), "shareAppTime") + "");
        // The bonus is posted only with a token and when the stored key differs from today's, and
        // the key is saved first so later shares that day skip it.
        if (token != null && !token.equals("") && SPUtil.getInt(getActivity(), "shareAppTime") != data) {
            Log.i("day", data + "");
            SPUtil.put(getActivity(), "shareAppTime", data);
            InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0, 0);

        }
    }


    /**
     * Maps the grade 1 to 5 chosen in perfectscore to a raw sound resource; any other value gets
     * R.raw.good.
     */
    private int getMusicUrl(int t) {
        int musicUrl;
        switch (t) {
            case 1:
                musicUrl = R.raw.one;
                break;
            case 2:
                musicUrl = R.raw.two;
                break;
            case 3:
                musicUrl = R.raw.three;
                break;
            case 4:
                musicUrl = R.raw.four;
                break;
            case 5:
                musicUrl = R.raw.five;
                break;
            default:
                musicUrl = R.raw.good;
                break;
        }
        ;

        return musicUrl;
    }

}
