/*
 * Hosts the app's three bottom tabs, swapping the Home, Point and Me fragments into one container
 * as the radio group's selection changes, and runs start-up bookkeeping around them. On create it
 * asks the server for its time to store a clock offset and schedules alarms. It compares the saved
 * exit date and time band with now to decide whether the day's exercise progress in preferences
 * must be reset, then checks the saved token's expiry. Each resume re-queries the activity list to
 * show or hide the red dot, and exiting takes two back presses within two seconds and saves the
 * date, band and time that the next onCreate reads. Inner classes start a WeChat payment by
 * fetching order info and handing it to WXPayManager.
 */
package com.example.insai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.insai.R;
import com.example.insai.bean.ActivityListJson;
import com.example.insai.bean.ServerTimeJson;
import com.example.insai.fragment.HomeFragment;
import com.example.insai.fragment.MeFragment;
import com.example.insai.fragment.PointFragment;
import com.example.insai.userresult.UserInfo;
import com.example.insai.userresult.UserJsonInfo;
import com.example.insai.utils.AlarmSetClock;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.example.insai.wxapi.WXPayManager;
import com.example.insai.wxapi.WXRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class MainActivity extends FragmentActivity {

    /**
     * Bottom tab bar; the position of each child button is used directly as an index into
     * fragments, so the buttons and the list entries must stay in the same order.
     */
    private RadioGroup radioGroup;

    // Fragment会放到集合里面
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static WeChat API handle, replaced with a new instance each time onCreate runs, so it
     * outlives this instance and other classes can read it.
     */
    public static IWXAPI api;
    /**
     * Red dot on the tab bar, toggled by setPointTextShow and setPointTextHide after the activity
     * list request answers.
     */
    private TextView tv_main_point;
    private LinearLayout linearLayout_mask;
    private ImageView imageView_mask;
    /**
     * Filled by mCallBack from the login response, before that response's code is checked.
     */
    private UserInfo userInfo;
    /**
     * Read from preferences at the end of onCreate, after checkToken may already have blanked it.
     */
    private String token;


    /**
     * 为了实现“再按一次退出程序”
     */
    private long exitTime = 0;

    /**
     * 按两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit() and is reported as not handled, without passing to super;
        // every other key keeps the default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            exit();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void exit() {
        // More than 2000 ms since the last press, or the first press since exitTime starts at 0,
        // only shows the hint and restarts the window; a second press inside the window saves the
        // exit markers and ends the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // 停止应用程序时，记录退出的日期和时段
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the fifth of March gives "2/5"; onCreate builds its
            // key the same way, and only equality between the two keys matters.
            int month = c.get(Calendar.MONTH);
            int day=c.get(c.DAY_OF_MONTH);
            String date=month+"/"+day;
            //控制是否要清除次数导致应用程序被清理
            int hour=c.get(Calendar.HOUR_OF_DAY);
            // Time band: 1 for 8:00 to 11:59, 2 for 12:00 to 17:59, and 0 for any other hour; it
            // must match the banding in onCreate.
            int sign=0;
            if (hour>=8&&hour<12){
                sign=1;
            } else if (hour>=12&&hour<18) {
                sign=2;
            }
            Log.i("date",date);
            Log.i("sign",""+sign);
            // These two values are what the next onCreate compares against to decide whether the
            // day's progress is reset.
            SPUtil.put(x.app(), "stopAppDate", date);
            SPUtil.put(x.app(), "stopAppSign", sign);
            Date endDate = new Date(System.currentTimeMillis());//获取当前时间
            long endTime = endDate.getTime();
            SPUtil.put(x.app(), "endTime", (int) endTime);
            finish();
            // finish alone would leave the process alive; System.exit ends it right after.
            System.exit(0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //注册微信账号
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //对支付结果进行初始化
        WXPayManager.init(getApplicationContext());
        // Asynchronous; callback stores the result as the ServerTime offset and nothing here waits
        // for it.
        gettime();
        radioGroup = (RadioGroup) findViewById(R.id.main_bottom_rg);


        // 初始化fragment
        fragments.add(new HomeFragment());
        fragments.add(new PointFragment());
        fragments.add(new MeFragment());
        tv_main_point = (TextView) findViewById(R.id.tv_main_point);
        // Turns off the analytics SDK's automatic activity-duration tracking; onResume and onPause
        // still report to it.
        MobclickAgent.openActivityDurationTrack(false);

        // 闹钟提醒
        AlarmSetClock.setAlarms(getApplicationContext());
        //获取时间
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day=c.get(c.DAY_OF_MONTH);
        Boolean isClean=false;
        String date=month+"/"+day;
        //控制是否要清除次数导致应用程序被清理
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int sign=0;
        if (hour>=8&&hour<12){
            sign=1;
        } else if (hour>=12&&hour<18) {
            sign=2;
        }
        // No saved date means no recorded exit, so the whole reset decision below is skipped.
        String stopOldDate=SPUtil.getString(x.app(), "stopAppDate");
        int stopOldSign=SPUtil.getInt(x.app(), "stopAppSign");
        // Three outcomes: the same day and band keeps progress with isClean false; the same day in
        // another band resets StartSportActivity's static counters plus totalTime and
        // newcurrentPage; a different day resets totalTime, newcurrentPage and total_jd but leaves
        // the static counters. Example: exit at 10:00 (band 1) and restart at 14:00 the same day
        // (band 2) takes the second path.
        if(stopOldDate!=null){
            if (stopOldDate.equals(date)){
               if (sign==stopOldSign){
                   isClean=false;
                   SPUtil.put(x.app(), "isClean", isClean);
               }else{
                   //假如这次时间为12到18点，那么上次退出的时间可能为8到12点，这时也需要将次数清零
                   StartSportActivity.allperfectscore=0;
                   StartSportActivity.perfectcount=1;
                   SPUtil.put(x.app(), "totalTime", "");
                   SPUtil.put(x.app(), "newcurrentPage", 0);
                   isClean=true;
                   SPUtil.put(x.app(), "isClean", isClean);
               }
            }else{
                //清掉今日运动总次数，进度等信息
                SPUtil.put(x.app(), "totalTime", "");
                SPUtil.put(x.app(), "newcurrentPage", 0);
                isClean=true;
                SPUtil.put(x.app(), "isClean", isClean);
                SPUtil.put(x.app(), "total_jd", 0);
            }
        }

        // Runs after the reset logic and may blank the stored token and open LoginActivity on top
        // of this screen.
        checkToken();
        // 记录下来：以“一个key+Boolean变量”记录一个状态。
        SPUtil.put(this, "keyFirstRun", false);

        // The listener must be attached, and fragments filled, before the first button is checked,
        // because checking it fires the listener that shows HomeFragment.
        radioGroup.setOnCheckedChangeListener(tabChangeListener);
        // 默认底部被选中的radiobutton为第一个
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

        token = SPUtil.getString(this, "token");
    }



    // 隐藏小红点
    public void setPointTextHide() {
        // The runnable runs 300 ms later on the main thread, as handler is bound to the looper of
        // the thread that built this activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_main_point.setVisibility(View.INVISIBLE);
            }
        }, 300);
    }

    // 显示小红点
    public void setPointTextShow() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_main_point.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    private RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 获取checkid对应的那个RadioButton在radiogroup中的索引值
            int index = group.indexOfChild(group.findViewById(checkedId));
            Fragment fragment = fragments.get(index);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is in the container, so one tab's fragment is
            // attached at a time; the same instance is reused on each later selection.
            ft.replace(R.id.main_fragment_container, fragment);
            ft.commit();

            //切换到积分商城时发送广播通知积分商城
            if (index == 1) {
                // Only the points tab, index 1, sends this broadcast, and it is sent every time
                // that tab is selected.
                Intent intent = new Intent("com.insai.broadcastreceiverregister.SENDBROADCAST");
                //发送广播
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Used only to post delayed runnables; handleMessage adds nothing beyond the default.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // Stores "0" as totalTime and finishes, without the exit markers that exit() saves.
        SPUtil.put(x.app(), "totalTime", "0");
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so coming back from another screen refreshes the red dot.
        getInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取时间
     */
    private void gettime() {
        // Empty parameter map; XUtil.md5Post posts it to /gettime together with the device IMEI.
        Map<String, Object> map = new HashMap<>();
        XUtil.md5Post("/gettime", map, callback, T.getIMEI());
    }

    private CommonCallback<String> callback = new CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            ServerTimeJson json = new Gson().fromJson(result, ServerTimeJson.class);
            //判断成功或失败
            if (json.getCode() == 200) {
                Date useTime = json.getData().getTime();//获取实时从服务器带过来的时间
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                // Offset in ms of server clock minus device clock, positive when the server is
                // ahead, e.g. 1500 when it is 1.5 s ahead; non-200 codes and errors leave the old
                // value.
                long time = (useTime.getTime() - curDate.getTime());
                SPUtil.put(x.app(), "ServerTime", time);
                Log.i("gettime", time + "");
            }

        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    };

    private CommonCallback<String> mCallBack = new CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            UserJsonInfo user = new Gson().fromJson(result, UserJsonInfo.class);
            userInfo = user.getUserInfo();
            // On 200 the token, its expiry (read later by checkToken as tokenOut) and the
            // registration time are saved; any other code blanks the token.
            if (user.getCode() == 200) {


                String token = userInfo.getToken();
                String tokentime = userInfo.getTimeout();   //登录的过期时间tokenOut
                String uid = userInfo.getId() + "";
                String registertime = userInfo.getRegistertime();
              SPUtil.put(x.app(), "registertime", registertime); //注册时间

                SPUtil.put(x.app(), "tokenOut", tokentime);
                SPUtil.put(x.app(), "token", token);

            } else {
                SPUtil.put(x.app(), "token", "");
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    };

    private void checkToken() {
        //判断token是否过期
        try {
            // tokenOut is expected to hold at least 19 characters shaped as yyyy-MM-dd, one
            // separator character, then HH:mm:ss.
            String tokentime = SPUtil.getString(x.app(), "tokenOut");
            if (tokentime != null && !"".equals(tokentime)) {
                // The eleventh character is taken as the separator, and every occurrence of it in
                // the whole string becomes a space, not just that one.
                String a = tokentime.substring(0, 19);
                // 将日期与时间之间的分隔字符替换为空格
                String token_str = tokentime.replace(a.subSequence(10, 11), " ");

                Log.i("date1", token_str);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2 = new Date(System.currentTimeMillis());//获取当前时间
                Log.i("date2", date2.getTime() + "");
                // parse reads from the start and stops after the pattern, so characters past the
                // seconds, such as fractions, are ignored.
                Date date = sdf.parse(token_str);
                Log.i("date1", date.getTime() + "");
                Log.i("tokenOut", (date.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) + "");
                // Whole days left until expiry, truncated toward zero: 60 hours gives 2 and forces
                // a new login, 80 hours gives 3 and keeps the token; an expiry already past gives
                // 0 or less and also forces it.
                if ((date.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000) <= 2) {
                    SPUtil.put(x.app(), "token", "");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    T.toast("登录已过期，请重新登录");
                }
            }
        } catch (ParseException e) {
            // An expiry that cannot be parsed is only logged and the token is left as it is.
            e.printStackTrace();
        }
    }


    /**
     * 提示登录过期的对话框
     */
    private void showDialog() {
        // Non-cancellable prompt: the positive button opens LoginActivity and the negative one
        // only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请登陆");
        builder.setMessage("登陆已过时，请重新登陆~");
        builder.setCancelable(false);
        builder.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent login = new Intent(x.app(), LoginActivity.class);
                startActivity(login);
            }
        });

        builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * 获取消息数点
     */
    public void getInfo() {
        Map<String, Object> map = new HashMap<>();
        // A 200 response with a non-empty waitlist shows the red dot; the show or hide happens 300
        // ms later through handler.
        XUtil.md5Post("/getactivitylist", map, infoCallBack, T.getIMEI());
    }

    private CommonCallback<String> infoCallBack = new CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            Log.i("infoActivity", result);
            ActivityListJson json = new Gson().fromJson(result, ActivityListJson.class);
            if (json.getCode() == 200) {
                // A 200 response shows the dot while activities wait and hides it otherwise; a
                // response other than 200 hides it too.
                if (json.getData().getWaitlist().size() > 0) {
                    //显示小红点
                    setPointTextShow();

                } else {
                    setPointTextHide();
                }
            } else {
                setPointTextHide();
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // On failure the dot keeps whatever state it had.
            Log.i("infoActivity", "onError");
        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {
            Log.i("infoActivity", "onFinished");
        }
    };

    /**
     * @Desc 微信支付的回调通知
     */
    public class WXPayCommonCallback implements CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            Log.i("WXarg", result);
            Gson gson = new Gson();
            WXRequest request = gson.fromJson(result, WXRequest.class);
            WXRequest.DataBean dataBean = request.getData();
            // A response without data shows the server's message and starts no payment; otherwise
            // the data goes to WXPayManager to open the WeChat payment.
            if (dataBean == null) {
                T.toast(request.getMessage());
                return;
            }
            WXPayManager.sendPayReq(dataBean);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * @Desc 设置按钮的监听事件
     */
    public class WXPayOnClickL implements View.OnClickListener {
        /**
         * Identifier of the item being paid for, sent as the order id.
         */
        private String id;

        public WXPayOnClickL(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            T.toast("pay");
            // Starts from T.getMap(), adds the id, the WeChat app id and type 1, then posts to
            // /getorderinfo; each click builds a fresh callback and a new request.
            Map<String, Object> map = T.getMap();
            map.put("id", id);
            map.put("appid", "YOUR_WX_APP_ID");
            map.put("type", 1);
            XUtil.md5Post("/getorderinfo", map, new WXPayCommonCallback(), T.getIMEI());
        }
    }
}
