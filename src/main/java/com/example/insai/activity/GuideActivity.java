/*
 * Runs the first-launch guide: a two-page image pager whose last page reveals buttons leading to
 * registration or login. On creation it seeds the selected exercise id and name in preferences,
 * opens the shared database, creates the game9666 folder on external storage and copies five
 * bundled videos into it. When the exercise table read returns null, five built-in exercises are
 * written to both exercise tables; mCallBack can fill the same tables from the server response
 * that requestActionList asks for. The adapter's page count drives pageChangeListener, which
 * decides when the buttons show, and onClick ends this screen after starting the next one.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.SportInfo;
import com.example.insai.bean.SportJsonInfo;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 第一次使用的引导页
 *
 */
public class GuideActivity extends Activity implements View.OnClickListener {


    private ViewPager guide_vp;
    private Button guide_btn,guide_dl;
    private TextView guide_tv;
    private DbManager db;
    /**
     * Result of the startup read of SportListDBInfo rows; if it stays null, addLocalInfo runs.
     */
    private List<SportListDBInfo> sportDbInfos;
    private String sportname;
    private Integer sportId;


    /**
     * Starts empty so addLocalInfo can append to it; mCallBack replaces it with the server list.
     */
    private List<SportInfo> sportinfos = new ArrayList<SportInfo>();
    private List<SportInfo> result;


    /**
     * Turns the GetMovementlist reply into rows: each SportInfo is copied field by field into one
     * SportListDBInfo and one AllSportListDBInfo, and both are saved.
     */
    private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {



        @Override
        public void onSuccess(String result) {
            Log.i("testResult",result);
            SportJsonInfo sportjsoninfo = new Gson().fromJson(result, SportJsonInfo.class);
            // Only a response code of 200 writes anything; other codes reach no save, and the
            // error, cancel and finish handlers are empty.
            if(sportjsoninfo.getCode()==200) {
                sportinfos = sportjsoninfo.getSportDataInfo().getSportresult();
                for (SportInfo info : sportinfos) {
                    // The try sits inside the loop, so a DbException skips only the current item:
                    // if the first save fails, neither row is written for it; if the second fails,
                    // the AllSportListDBInfo row stays.
                    try {
                        SportListDBInfo sportDbInfo = new SportListDBInfo();
                        sportDbInfo.setId(info.getId());
                        sportDbInfo.setName(info.getName());
                        sportDbInfo.setGif(info.getGif());
                        sportDbInfo.setInterval(info.getInterval());
                        sportDbInfo.setNum(info.getNum());
                        sportDbInfo.setPlace(info.getPlace());
                        sportDbInfo.setPng(info.getPng());
                        sportDbInfo.setProfiles(info.getProfiles());
                        sportDbInfo.setType(info.getType());

                        // This copy also carries bt_text and a keyPlace, here fixed at "19",
                        // neither of which the SportListDBInfo row gets.
                        AllSportListDBInfo allSportListDBInfo = new AllSportListDBInfo();
                        allSportListDBInfo.setId(info.getId());
                        allSportListDBInfo.setName(info.getName());
                        allSportListDBInfo.setGif(info.getGif());
                        allSportListDBInfo.setInterval(info.getInterval());
                        allSportListDBInfo.setNum(info.getNum());
                        allSportListDBInfo.setPlace(info.getPlace());
                        allSportListDBInfo.setPng(info.getPng());
                        allSportListDBInfo.setProfiles(info.getProfiles());
                        allSportListDBInfo.setType(info.getType());
                        allSportListDBInfo.setBt_text(info.getBt_text());
                        allSportListDBInfo.setKeyPlace("19");
                        db.save(allSportListDBInfo);
                        db.save(sportDbInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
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
        setContentView(R.layout.activity_guide);
        // Read through the application context but written below through this activity; both go to
        // SPUtil under the same keys.
        sportId = SPUtil.getInt(x.app(),"sportId");
        sportname = SPUtil.getString(x.app(),"sportname");
        // A stored 0 counts as unset: the id 19 is used and saved, so later launches read 19
        // directly.
        if(sportId == 0){
            sportId =19;
            SPUtil.put(this,"sportId" ,sportId);
        }
        // Only a null name is replaced by the default, which is then saved.
        if(sportname == null){
            sportname ="基础版工间操(新)";
            SPUtil.put(this,"sportname" ,sportname);
        }
        guide_vp = (ViewPager) findViewById(R.id.guide_vp);
        guide_btn = (Button) findViewById(R.id.guide_btn);
        guide_dl = (Button) findViewById(R.id.guide_dl);
        guide_tv = (TextView) findViewById(R.id.guide_tv);
        // All three controls share this activity as click listener; onClick tells them apart by
        // id.
        guide_tv.setOnClickListener(this);
        guide_btn.setOnClickListener(this);
        guide_dl.setOnClickListener(this);
        try {
            // If getDbManager or findAll throws, the error is only logged and sportDbInfos stays
            // null, so addLocalInfo still runs later.
            db = ((XutilsApplication) x.app()).getDbManager();
            sportDbInfos = db.findAll(SportListDBInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        File file;
        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        // The folder must exist before the video copies below, since FileOutputStream does not
        // create parent directories; mkdirs creates any missing parents and its result is not
        // checked.
        String fileName = sdDir.getPath()+"/game9666";
        Log.i("getpath",fileName);
        file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();
        }


        // adapter and pageChangeListener are field initializers, so they are already set by the
        // time onCreate runs.
        guide_vp.setAdapter(adapter);
        guide_vp.setOnPageChangeListener(pageChangeListener);
        // ViewPager does not report the first page on its own, so the listener is called by hand:
        // with two images page 0 is not the last, and the three controls start hidden.
        pageChangeListener.onPageSelected(0);

        // All five copies share one try, so an IOException in one skips the copies after it. The
        // files are rewritten on every launch. The asset names match the file names at the end of
        // the video URLs in addLocalInfo.
        try {
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041817520877.mp4", "2017041817520877.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041818181537.mp4", "2017041818181537.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041818324583.mp4", "2017041818324583.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041819084617.mp4", "2017041819084617.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041819131820.mp4", "2017041819131820.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Local seeding runs after the copies and only when the earlier read gave null; a non-null
        // result, even an empty list, skips it.
        if (sportDbInfos == null) {
            addLocalInfo();
        }

    }


    /**
     * 添加本地运动信息
     */
    private void addLocalInfo() {
        // Five fixed exercises whose video URLs end in the same file names as the videos copied in
        // onCreate.
        SportInfo sportInfo1 = new SportInfo(55,"055仰头望掌",1,2313,16,"https://images.example:830//Resources/action/2017041817510722.jpg",
                "http://videos.example:809//Resources/action/2017041817520877.mp4","颈部、肩部","1.仰头时保持身体平衡；2.双手尽量向上方伸展，同时颈部尽量后仰。","立即下载",0);

        SportInfo sportInfo2 = new SportInfo(59,"059L字伸展",1,2313,16,"https://images.example:830//Resources/action/2017041818165093.jpg",
                "http://videos.example:809//Resources/action/2017041818181537.mp4","肩部","1.拉伸时上臂始终贴紧身体；2.手肘向后时吸气，还原时呼气。","立即下载",0);

        SportInfo sportInfo3 = new SportInfo(62,"062体侧运动2",1,2250,16,"https://images.example:830//Resources/action/2017041818323043.jpg",
                "http://videos.example:809//Resources/action/2017041818324583.mp4","腰背部、腹部","1.侧屈时两腿自立，上体不要前倾或后仰或顶髋；2.避免用力过猛拉伤肌肉。","立即下载",0);

        SportInfo sportInfo4 = new SportInfo(69,"069徒手深蹲",1,2250,16,"https://images.example:830//Resources/action/2017041819083262.jpg",
                "http://videos.example:809//Resources/action/2017041819084617.mp4","腰背部、大腿前部","1.保持挺胸收腹，腰背保持自立；2.下蹲后应尽量保持与地面平行。","立即下载",0);

        SportInfo sportInfo5 = new SportInfo(70,"070原地踏步",1,2250,16,"https://images.example:830//Resources/action/2017041819121517.jpg",
                "http://videos.example:809//Resources/action/2017041819131820.mp4","全身","1.踏步时脚掌先落地；2.注意调整呼吸均匀。","立即下载",0);

        // Appended to sportinfos rather than replacing it, so the loop below saves whatever the
        // list already held plus these five.
        sportinfos.add(sportInfo1);
        sportinfos.add(sportInfo2);
        sportinfos.add(sportInfo3);
        sportinfos.add(sportInfo4);
        sportinfos.add(sportInfo5);

        for (SportInfo info : sportinfos) {
            try {
                SportListDBInfo sportDbInfo = new SportListDBInfo();
                sportDbInfo.setId(info.getId());
                sportDbInfo.setName(info.getName());
                sportDbInfo.setGif(info.getGif());
                sportDbInfo.setInterval(info.getInterval());
                sportDbInfo.setNum(info.getNum());
                sportDbInfo.setPlace(info.getPlace());
                sportDbInfo.setPng(info.getPng());
                sportDbInfo.setProfiles(info.getProfiles());
                sportDbInfo.setType(info.getType());

                AllSportListDBInfo allSportListDBInfo = new AllSportListDBInfo();
                allSportListDBInfo.setId(info.getId());
                allSportListDBInfo.setName(info.getName());
                allSportListDBInfo.setGif(info.getGif());
                allSportListDBInfo.setInterval(info.getInterval());
                allSportListDBInfo.setNum(info.getNum());
                allSportListDBInfo.setPlace(info.getPlace());
                allSportListDBInfo.setPng(info.getPng());
                allSportListDBInfo.setProfiles(info.getProfiles());
                allSportListDBInfo.setType(info.getType());
                allSportListDBInfo.setBt_text(info.getBt_text());
                // keyPlace comes from sportId, which onCreate sets before this runs; with the
                // default id it is "19", the same value mCallBack writes.
                allSportListDBInfo.setKeyPlace(sportId.toString());
                db.save(allSportListDBInfo);
                db.save(sportDbInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 请求GetMovementlist接口，结果在回调中存入本地数据库
     */
    private void requestActionList() {
        // Asks the server for list id "19"; the reply goes to mCallBack, which stores it. The IMEI
        // from T is passed to md5Post with the request.
        Map<String, Object> params = new HashMap<>();
        params.put("id","19");
        XUtil.md5Post("/GetMovementlist", params, mCallBack, T.getIMEI());
    }





    /**
     * Reads a text file line by line into one string.
     */
    public static String txtString(File file) {
        StringBuilder result = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
            String s = null;
            // readLine strips line endings and nothing is added back, so a file holding "ab" and
            // "cd" on two lines yields "abcd".
            while ((s = br.readLine()) != null) {//使用readLine方法，一次读一行
                result.append(s);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * 将文件从assets复制到手机sd卡
     * */
    private void copyBigDataToSD(String strOutFileName,String assetName) throws IOException
    {
        // FileOutputStream truncates an existing file, so each launch rewrites the copy from the
        // start.
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        InputStream myInput = this.getAssets().open(assetName);
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset: a 2500-byte
        // asset is written as 1024, 1024 and 452 bytes.
        int length = myInput.read(buffer);
        while(length > 0)
        {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }

        myOutput.flush();
        myInput.close();
        myOutput.close();
    }


    /**
     * Builds each page as a fresh ImageView filled by Glide from imageReses and removes it on
     * destroy; the view itself serves as the page key, which isViewFromObject relies on.
     */
    private PagerAdapter adapter = new PagerAdapter() {

        /**
         * 返回item数量
         */
        @Override
        public int getCount() {
            // imageReses is declared after this field but is read only when the pager asks for the
            // count, after every field initializer has run; with two images the count is 2.
            return imageReses == null ? 0 : imageReses.length;
        }

        /**
         * 判断view和object对应
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 生产item对象
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(GuideActivity.this).load(imageReses[position]).into(iv);
            container.addView(iv);
            return iv;
        }

        /**
         * 回收item对象
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    /**
     * Page images in display order; the array length sets both the page count and which page shows
     * the buttons.
     */
    int[] imageReses = new int[]{
            R.drawable.lead_one,
            R.drawable.lead_two,
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * 切换时回调该方法
         */
        @Override
        public void onPageSelected(int position) {
            // The controls appear only on the last page, index 1 with two images, and are GONE on
            // every other page so they take no space.
            if(position == adapter.getCount() - 1){
                guide_btn.setVisibility(View.VISIBLE);
                guide_dl.setVisibility(View.VISIBLE);
                guide_tv.setVisibility(View.VISIBLE);

            }else{
                guide_btn.setVisibility(View.GONE);
                guide_dl.setVisibility(View.GONE);
                guide_tv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private void goNextUi(View v) {
        goNextUi();
    }
    /**
     * Opens MainActivity and finishes this screen so Back does not return to the guide.
     */
    private void goNextUi() {
        Intent intent = new Intent(GuideActivity.this , MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {

        // guide_tv and guide_dl both open LoginActivity and guide_btn opens RegisterActivity; each
        // case finishes the guide so it leaves the back stack.
        switch (v.getId()){
            case R.id.guide_tv:
                Intent intent = new Intent(GuideActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.guide_btn:
                Intent zhuce = new Intent(GuideActivity.this,RegisterActivity.class);
                startActivity(zhuce);
                finish();
                break;
            case R.id.guide_dl:
                Intent login = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(login);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the tracked page time
        // covers the period the guide is visible.
        MobclickAgent.onPageStart("Guide"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Guide");
    }
}
