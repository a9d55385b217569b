/*
 * Builds one StartSportFragment per SportListDBInfo row read from the xUtils database and pages
 * through them in a CustomViewPager, starting at the index stored under "newcurrentPage". Each
 * fragment gets its row as a Parcelable plus an "i/total" label. On every page selection the
 * listener resets StartSportFragment.musicUrl, calls T.stopMp3, stops StartSportFragment.media and
 * schedules playNextMusic one second later. The one exception is page 0 selected before
 * "HAVE_RUN_FIRST" is "1", which only stores that marker. Back and onDestroy clear the
 * per-exercise counters kept in SPUtil under keys built from each row's name.
 */
package com.example.insai.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;

import com.example.insai.CustomViewPager;
import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.fragment.StartSportFragment;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class StartSportActivity extends FragmentActivity{

	public CustomViewPager vp_start_sport;
	private NewImActivityAdapter adapter;
	/**
	 * Filled by initActionLib in database order. The adapter keeps this same list, so the list
	 * must be complete before initView builds the adapter.
	 */
	private ArrayList<StartSportFragment> fragments=new ArrayList<StartSportFragment>();
	private DbManager db;
	/**
	 * Stays null when the query throws, which is why onDestroy and onBackPressed check for null
	 * before clearing counters.
	 */
	private List<SportListDBInfo> sportDbInfos=null;
	public static Boolean isEnd=true;
	private boolean flag=false;
	/**
	 * Created along with the activity on the main thread, so the delayed playback Runnables run
	 * there. onDestroy drops any that are still pending.
	 */
	private Handler handler = new Handler();
	private int type;

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static StartSportActivity startSportActInstance = null;
	public static int isMusicOff=0;
	public static int allperfectscore=0;
	public static int perfectcount=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startSportActInstance=this;
		// The database manager must be set before initActionLib queries it.
		db=((XutilsApplication)x.app()).getDbManager();
		setContentView(R.layout.activity_sprot_details);
		
		// Order matters: initActionLib fills fragments, and initView then sizes the adapter and
		// the offscreen limit from that list.
		initActionLib();
		initView();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MobclickAgent.onEvent(getApplicationContext(), "yundong");
	}
	
	
	private void initActionLib(){
		try {
			sportDbInfos=db.selector(SportListDBInfo.class).findAll();
			if(sportDbInfos!=null){
				for(int i=0;i<sportDbInfos.size();i++){
					SportListDBInfo sportDbInfo=sportDbInfos.get(i);
					StartSportFragment startSportFragment=new StartSportFragment();
					Bundle bd = new Bundle();
					// The label is the one-based position over the row count, e.g. the third of
					// five rows gets "3/5".
					bd.putString("currentPage", (i+1)+"/"+sportDbInfos.size());
					bd.putParcelable("sportDbInfo", sportDbInfo);
					startSportFragment.setArguments(bd);
					fragments.add(startSportFragment);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void initView(){
		vp_start_sport=(CustomViewPager) findViewById(R.id.vp_sport_details);
		adapter=new NewImActivityAdapter(getSupportFragmentManager(), fragments);
		vp_start_sport.setAdapter(adapter);
		vp_start_sport.setOffscreenPageLimit(1);
		int newcurrentPage = SPUtil.getInt(x.app(), "newcurrentPage");
		Log.i("newcurrentPage2", newcurrentPage+"");
		// Passing false jumps to the restored page without a scroll animation.
		vp_start_sport.setCurrentItem(newcurrentPage,false);
		// Raises the limit to the page count so every page's view stays created while swiping.
		vp_start_sport.setOffscreenPageLimit(fragments.size());
		vp_start_sport.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int currentPage) {
				StartSportFragment.musicUrl=1;
				T.stopMp3();
				// Once "HAVE_RUN_FIRST" is "1", every selection schedules playback. Before that,
				// selecting page 0 sets the marker and skips playback, while any other page still
				// schedules it.
				if("1".equals(SPUtil.getString(getApplicationContext(), "HAVE_RUN_FIRST"))){
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// StartSportFragment.sportName is read when the Runnable fires, one
							// second after the selection, not at selection time.
							playNextMusic(StartSportFragment.sportName);
						}
						}, 1000);
					// The stop happens right away, before the delayed playback begins.
					if (StartSportFragment.media != null) {
						StartSportFragment.media.stop();
					}
				}else{
					if(currentPage==0){
						SPUtil.put(x.app(), "HAVE_RUN_FIRST", "1");
						if (StartSportFragment.media != null) {
							StartSportFragment.media.stop();
						}
					}else{
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								playNextMusic(StartSportFragment.sportName);
							}
							}, 1000);
						if (StartSportFragment.media != null) {
							StartSportFragment.media.stop();
						}
					}
				}

			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Compares the exact name against a fixed set of exercise names and passes the matching raw
	 * resource to T.playMp3. A name outside that set plays nothing, and because equals is called
	 * on sportName it must not be null.
	 */
	private void playNextMusic(String sportName) {
		if(sportName.equals("L字伸展")){
			T.playMp3(R.raw.shenzhan);
		}else if(sportName.equals("后踢腿")){
			T.playMp3(R.raw.titui);
		}else if(sportName.equals("颈项争力")){
			T.playMp3(R.raw.jingxiang);
		}else if(sportName.equals("扩胸运动")){
			T.playMp3(R.raw.kuoxiong);
		}else if(sportName.equals("绕臂")){
			T.playMp3(R.raw.raobi);
		}else if(sportName.equals("伸颈回望")){
			T.playMp3(R.raw.shenjing);
		}else if(sportName.equals("手背侧压颈")){
			T.playMp3(R.raw.shoubei);
		}else if(sportName.equals("手臂环绕")){
			T.playMp3(R.raw.huanrao);
		}else if(sportName.equals("体侧运动1")){
			T.playMp3(R.raw.ticeone);
		}else if(sportName.equals("体侧运动2")){
			T.playMp3(R.raw.ticetwo);
		}else if(sportName.equals("体转运动")){
			T.playMp3(R.raw.tizhuan);
		}else if(sportName.equals("徒手深蹲")){
			T.playMp3(R.raw.tushou);
		}else if(sportName.equals("腿肌伸展")){
			T.playMp3(R.raw.tuiji);
		}else if(sportName.equals("斜向后撤箭步蹲")){
			T.playMp3(R.raw.jianbudun);
		}else if(sportName.equals("仰头望掌")){
			T.playMp3(R.raw.yangtou);
		}else if(sportName.equals("原地踏步")){
			T.playMp3(R.raw.tabu);
		}else if(sportName.equals("展臂扭腰")){
			T.playMp3(R.raw.niuyao);
		}else if(sportName.equals("正踢腿")){
			T.playMp3(R.raw.zhengtitui);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending delayed playback so it cannot fire after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if(sportDbInfos!=null){
			for(int i=0;i<sportDbInfos.size();i++){
				// Clears "<name>shakeCount" for each exercise row.
				SPUtil.put(x.app(), sportDbInfos.get(i).getName()+"shakeCount", null);
			}
		}
	}


	@Override
	public void onBackPressed() {
		StartSportFragment.musicUrl=1;
		if(sportDbInfos!=null){
			for(int i=0;i<sportDbInfos.size();i++){
				SPUtil.put(x.app(), sportDbInfos.get(i).getName()+"currentCount", "0");
				SPUtil.put(x.app(), sportDbInfos.get(i).getName()+"shakeCount", null);
			}
		}
		SPUtil.put(x.app(), "shakeCount", 0);
		Log.i("onBackPressed", "清零了");
		if(StartSportFragment.bgMedia != null){
			StartSportFragment.bgMedia.stop();
		}
		if(T.numMedia!=null){
			T.stopMp3();
		}
		StartSportFragment.isBack=false;
		finish();
	}


	/**
	 * Serves fragments straight from the activity's list, so page order and count follow the
	 * database rows. Titles are always empty.
	 */
	public class NewImActivityAdapter extends FragmentPagerAdapter {
		private ArrayList<StartSportFragment> mFragments;

		public NewImActivityAdapter(FragmentManager fm,	ArrayList<StartSportFragment> fragments) {
			super(fm);
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
	/**
	 * Returns a player for R.raw.bg that has already been put into the Stopped state, so a caller
	 * must prepare it again before calling start.
	 */
	public static android.media.MediaPlayer createBgMp3() {
		android.media.MediaPlayer mp = android.media.MediaPlayer.create(x.app(),
				R.raw.bg);
		mp.stop();
		return mp;
	}

}
