/*
 * Shows the steps of one exercise as swipeable pages: a summary page holding every description,
 * followed by one page per image with its own description. With a network, step data comes from
 * the server and is cached in the database as two '_'-joined strings keyed by the exercise id.
 * Without a network, the cached strings are split back into lists. Both paths rebuild the shared
 * fragments list, which the pager adapter reads directly, then size the bottom indicator and
 * notify the adapter. Page changes move the indicator to the same position, and analytics page
 * timing runs from resume to pause.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.SportDetailInfo;
import com.example.insai.bean.SportDetailInfo.Result;
import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.ActionDetailDBInfo;
import com.example.insai.fragment.ActionDetailFragment;
import com.example.insai.ui.BottomLineLayout;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SportDetailActivity extends FragmentActivity {
	
	/**
	 * The adapter holds this same list, so clearing or adding here changes what the pager shows
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<ActionDetailFragment> fragments = new ArrayList<ActionDetailFragment>();
	private BottomLineLayout bottomLineLayout;
	private NewImActivityAdapter adapter;
	private ViewPager vp_sport_detail;
	private SportInfo sportInfo;
	private String isFromHome;
	private int testid;
	private DbManager db;
	/**
	 * Filled in step order, so pngs.get(i) and descs.get(i) belong to the same page and both lists
	 * must stay the same length.
	 */
	List<String> pngs = new ArrayList<String>();
	ArrayList<String> descs = new ArrayList<String>();
	/**
	 * Cache form of pngs and descs, with each entry followed by '_', e.g. a.png_b.png_. They start
	 * empty so the network path's concatenation begins from nothing.
	 */
	private String db_pngs = "";
	private String db_descs = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		db = ((XutilsApplication) x.app()).getDbManager();
		
		setContentView(R.layout.activity_sprot_detail);
		Intent intent = getIntent();
		sportInfo = (SportInfo) intent.getSerializableExtra("resultInfo");
		isFromHome = intent.getStringExtra("isFromHome");
		// The value is 0 when the extra is absent, and requestActionDetail then falls back to the
		// id of sportInfo.
		testid = intent.getIntExtra("testid", 0);
		
		vp_sport_detail = (ViewPager)findViewById(R.id.vp_sport_detail);
		// The adapter starts over the still-empty list. Pages appear only after a load path fills
		// the list and notifies the adapter.
		adapter = new NewImActivityAdapter(getSupportFragmentManager(), fragments);
		bottomLineLayout=(BottomLineLayout) findViewById(R.id.bottomlayoutl);
		vp_sport_detail.setAdapter(adapter);
		vp_sport_detail.setCurrentItem(2);
		
		if(T.hasNetwork()){
			requestActionDetail();
		}else{
			initActionDetailDBIInfo();
		}
		
		initView();
	}
	/**
	 * Serves pages straight from the list passed in, so its count and items follow every change to
	 * that list. No page titles are shown.
	 */
	public class NewImActivityAdapter extends FragmentPagerAdapter {
		private ArrayList<ActionDetailFragment> mFragments;
		public NewImActivityAdapter(FragmentManager fm, ArrayList<ActionDetailFragment> fragments) {
			super(fm);
			this.mFragments = fragments;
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
	 * 获取数据库中的数据
	 */
	private void initActionDetailDBIInfo() {
		try {
			List<ActionDetailDBInfo> actionDetailDBInfos = db.findAll(ActionDetailDBInfo.class);
			if(actionDetailDBInfos != null){
				pngs.clear();
				descs.clear();
				for (ActionDetailDBInfo actionDetailDBInfo : actionDetailDBInfos) {
					// Takes the first cached row whose id matches this exercise. If none matches,
					// db_pngs and db_descs keep their earlier values.
					if(sportInfo.getId() == actionDetailDBInfo.getId()){
						db_pngs = actionDetailDBInfo.getDet_png();
						db_descs = actionDetailDBInfo.getDet_desc();
						break;
					}
				}
				// split drops trailing empty strings, so the stored a.png_b.png_ yields [a.png,
				// b.png]. A value containing '_' would split into extra pieces, so cached names
				// and descriptions must not contain it.
				String[] pngArray = db_pngs.split("_");
				String[] descArray = db_descs.split("_");
				// Loops over the description count and indexes pngArray with the same i, so the
				// cache must hold at least as many images as descriptions.
				for (int i = 0; i < descArray.length; i++) {
					descs.add(descArray[i]);
					pngs.add(pngArray[i]);
				}
				
				// Cleared first so a rebuild does not append to earlier pages. Page 1 receives the
				// whole descs list instead of one image.
				fragments.clear();
				ActionDetailFragment firstFragment = new ActionDetailFragment();
				Bundle firstBundle = new Bundle();
				firstBundle.putString("page", "1");
				firstBundle.putString("isFromHome", isFromHome);
				firstBundle.putStringArrayList("descs", descs);
				firstBundle.putSerializable("detail", sportInfo);
				firstFragment.setArguments(firstBundle);
				fragments.add(firstFragment);
				// Image pages are numbered from 2: with 3 images, pages 2, 3 and 4 follow the
				// summary, making 4 fragments.
				for (int i = 0; i < pngs.size(); i++) {
					ActionDetailFragment actionDetailFragment = new ActionDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("page", (i+2)+"");
					bundle.putString("isFromHome", isFromHome);
					bundle.putString("img", pngs.get(i));
					bundle.putString("desc", descs.get(i));
					bundle.putSerializable("detail", sportInfo);
					actionDetailFragment.setArguments(bundle);
					fragments.add(actionDetailFragment);
				}
				bottomLineLayout.initViews(fragments.size(),40, 20);
				// Without this the pager keeps the count it last read from the adapter and does
				// not show the new pages.
				adapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	private void requestActionDetail() {
		Map<String, Object> map = T.getMap();
		// A nonzero testid from the intent takes priority over the id of the passed SportInfo.
		if(testid != 0){
			map.put("movementid", testid);
		}else{
			map.put("movementid", sportInfo.getId());
		}
		
		// The response arrives asynchronously in myCallBack, which builds the pages.
		XUtil.md5Post("/getmovementelement", map, myCallBack, T.getIMEI());
	}
	private CommonCallback<String> myCallBack = new CommonCallback<String>() {
		
		@Override
		public void onSuccess(String result) {
			Log.i("成功", result);
			
			Gson gson = new Gson();
			SportDetailInfo sportDetailInfo = gson.fromJson(result, SportDetailInfo.class);
			// Only code 200 is handled; any other code leaves the pager without pages.
			if(sportDetailInfo.getCode() == 200){
				List<Result> results = sportDetailInfo.getData().getResult();
				// Appended without clearing. On this path both lists start empty because the
				// offline loader did not run.
				for(Result resultBean : results){
					pngs.add(resultBean.getImg());
					descs.add(resultBean.getInstructions());
				}
			
				/****
				 * 加入数据库，无网络时可以看
				 */
				try {
					//根据Id删除旧记录后重新添加
					db.delete(ActionDetailDBInfo.class,WhereBuilder.b("id", "=", sportInfo.getId()));
					
					ActionDetailDBInfo actionDetailDBInfo = new ActionDetailDBInfo();
					// Joins both lists with '_' after each entry, e.g. pngs [a.png, b.png] becomes
					// a.png_b.png_, which the offline loader splits back.
					for(int i = 0;i<pngs.size();i++){
						db_pngs = db_pngs + pngs.get(i) + "_";
						db_descs = db_descs +  descs.get(i) + "_";
					}
					
					// Keyed by sportInfo's id, the same id the offline loader matches on.
					actionDetailDBInfo.setId(sportInfo.getId());
					actionDetailDBInfo.setDet_desc(db_descs);
					actionDetailDBInfo.setDet_png(db_pngs);
					db.save(actionDetailDBInfo);
					
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				// Builds the same page layout as the offline loader: the summary page first, then
				// one page per image.
				fragments.clear();
				ActionDetailFragment firstFragment = new ActionDetailFragment();
				Bundle firstBundle = new Bundle();
				firstBundle.putString("page", "1");
				firstBundle.putString("isFromHome", isFromHome);
				firstBundle.putStringArrayList("descs", descs);
				firstBundle.putSerializable("detail", sportInfo);
				firstFragment.setArguments(firstBundle);
				fragments.add(firstFragment);
				int pngssize = pngs.size();
				Log.i("pngssize", pngssize+"");
				for (int i = 0; i < pngssize; i++) {
					ActionDetailFragment actionDetailFragment = new ActionDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("page", (i+2)+"");
					bundle.putString("isFromHome", isFromHome);
					bundle.putString("img", pngs.get(i));
					bundle.putString("desc", descs.get(i));
					bundle.putSerializable("detail", sportInfo);
					actionDetailFragment.setArguments(bundle);
					fragments.add(actionDetailFragment);
				}
				// The indicator is sized to all pages including the summary page, as on the offline
				// path.
				bottomLineLayout.initViews(fragments.size(),40, 20);
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onFinished() {
			Log.i("完成", "完成");
		}
		
		// Errors and cancellation only log, so the pager keeps whatever pages it already had.
		@Override
		public void onError(Throwable arg0, boolean arg1) {
			Log.i("错误", arg0+"");
		}
		
		@Override
		public void onCancelled(CancelledException arg0) {
			Log.i("退出", arg0+"");
		}
	};

	
	
	
	private void initView() {
		// The limit uses the page count at this moment. On the offline path that is the full
		// count, because loading ran synchronously before. On the network path it is the count
		// before the asynchronous response.
		vp_sport_detail.setOffscreenPageLimit(fragments.size());
		vp_sport_detail.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(bottomLineLayout!=null) {
					// The pager's page index is passed to the indicator unchanged, so indicator
					// slot 0 is the summary page.
					bottomLineLayout.changePosition(position);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Opens on the summary page.
		vp_sport_detail.setCurrentItem(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so analytics times this screen under the name
		// SportDetail.
		MobclickAgent.onPageStart("SportDetail");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SportDetail");
	}

}
