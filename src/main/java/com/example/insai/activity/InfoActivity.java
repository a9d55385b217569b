/*
 * Shows the details of one activity: onCreate binds the text views, reads the activity id from the
 * launching intent and posts it to the /getuseractivity endpoint. nCallBack parses the reply with
 * Gson and, for code 200, fills the views with the name, date range, times, organiser, reward,
 * counts and coin amount. The views must be bound before getInfo is called, because the callback
 * writes to them. The back area simply finishes the screen.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.ActivityInfo;
import com.example.insai.bean.ActivityJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 活动详情页
 */
public class InfoActivity extends Activity {

    private RelativeLayout rl_back;

    private TextView tv_info_name;
    private TextView tv_info_id;
    private TextView tv_info_date;
    private TextView tv_info_time;
    private TextView tv_info_zzz;
    private TextView tv_info_gjc;
    private TextView tv_info_jlfs;
    private TextView tv_info_cnum;
    private TextView tv_info_bnum;
    private TextView tv_info_days;
    private TextView tv_info_cishu;
    private TextView tv_info_hb;
    private String token;

    private Integer aid;


    /**
     * For any code other than 200, and on error or cancellation, no view is written, so the
     * layout's own text stays.
     */
    private Callback.CommonCallback<String> nCallBack = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            Log.i("activityInfo",result);
            ActivityJson activityJson = new Gson().fromJson(result,ActivityJson.class);
            if(activityJson.getCode()==200) {
                ActivityInfo activityInfo = activityJson.getData();
                tv_info_name.setText(activityInfo.getName());
                String sTime = activityInfo.getStime();
                String eTime = activityInfo.getEtime();
                // Shown as start and end joined by a hyphen: stime "5.1" and etime "5.7" give
                // "5.1-5.7".
                String time = sTime +"-"+eTime;
                tv_info_date.setText(time);



                // Commas become two spaces, so "9:00,15:00" is shown as "9:00  15:00".
                tv_info_time.setText(activityInfo.getGjctime().replace(",", "  "));
                tv_info_zzz.setText(activityInfo.getCompany());   //挂职组织
                tv_info_gjc.setText(activityInfo.getGjc());
                tv_info_jlfs.setText(activityInfo.getReward());
                // Each count gets its unit by string concatenation: a cynum of 30 shows as "30人".
                tv_info_cnum.setText(activityInfo.getCynum()+"人");
                tv_info_bnum.setText(activityInfo.getBmnum()+"人");
                tv_info_days.setText(activityInfo.getDay()+"天");
                tv_info_cishu.setText(activityInfo.getNum()+"次");
                tv_info_hb.setText(activityInfo.getHcoin()+"H币");

                // Appending "" makes the argument a String, so the text overload of setText is
                // used.
                tv_info_id.setText(activityInfo.getAid()+"");

            }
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
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        tv_info_name = (TextView) findViewById(R.id.tv_info_name);
        tv_info_id = (TextView) findViewById(R.id.tv_info_id);
        tv_info_date = (TextView) findViewById(R.id.tv_info_date);
        tv_info_time = (TextView) findViewById(R.id.tv_info_time);
        tv_info_zzz = (TextView) findViewById(R.id.tv_info_zzz);
        tv_info_gjc = (TextView) findViewById(R.id.tv_info_gjc);
        tv_info_jlfs = (TextView) findViewById(R.id.tv_info_jlfs);
        tv_info_cnum = (TextView) findViewById(R.id.tv_info_cnum);
        tv_info_bnum = (TextView) findViewById(R.id.tv_info_bnum);
        tv_info_days = (TextView) findViewById(R.id.tv_info_days);
        tv_info_cishu = (TextView) findViewById(R.id.tv_info_cishu);
        tv_info_hb = (TextView) findViewById(R.id.tv_info_hb);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);




        // The extra is read as a Serializable and cast to Integer; if it is absent, aid is null
        // and "null" is what gets logged and sent.
        aid = (Integer) getIntent().getSerializableExtra("activityAid");
        Log.i("activityAid",aid +"");

        token = SPUtil.getString(x.app(), "token");
        getInfo();
        setStatusBar();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        // The id is sent as a string under the key Aid.
        params.put("Aid", aid + "");
        XUtil.md5Post("/getuseractivity", params, nCallBack, T.getIMEI());
    }

    private void setStatusBar() {
        // Tints the status bar with the header background colour.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.header_bg));
    }
}
