/*
 * Lists the exercises of one category and opens the detail screen for a tapped row. The category
 * id comes from shared preferences, with 0 or null falling back to 19. With a network, the
 * exercise list is fetched, replaces that category's cached rows and is then reloaded from the
 * cache into sportinfos; without one, sportinfos is filled from the cache directly. The displayed
 * rows come from a separate table read once in onCreate, and a tap uses the same position in
 * sportinfos. A loading dialog is closed when the request ends, when the cache load finishes, or
 * by a 3-second timer cancelled in onStop.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.adapter.InstructionsAdapter;
import com.example.insai.bean.SportInfo;
import com.example.insai.bean.SportJsonInfo;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.ui.BaseActivity;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SportInstructionsActivity extends BaseActivity implements
		View.OnClickListener {

	private LoadingDialog dialog;
	private TextView tv_sportinstructions_title;
	private RelativeLayout rlayout_sportinstructions_back;
	private ListView lv_sportinstructions_list;
	private List<SportListDBInfo> sportDbInfos;
	private List<SportInfo> sportinfos = new ArrayList<SportInfo>();
	private String sportname;
	private Handler handler = new Handler();
	private boolean isTest = false;
	private Integer sportId;
	private DbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_instructions);
		
		dialog = new LoadingDialog(this, "加载中...");
		dialog.show();
		// Closes the dialog after 3000 ms even if neither the request nor the cache load has
		// closed it yet.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.close();
			}
		}, 3000);

		String teststr = getIntent().getStringExtra("test");
		// Only the exact string test sets isTest; null or any other value leaves it false.
		if (teststr != null && teststr.equals("test")) {
			isTest = true;
		}

		tv_sportinstructions_title = (TextView) findViewById(R.id.tv_sportinstructions_title);

		rlayout_sportinstructions_back = (RelativeLayout) findViewById(R.id.rlayout_sportinstructions_back);
		rlayout_sportinstructions_back.setOnClickListener(this);

		lv_sportinstructions_list = (ListView) findViewById(R.id.lv_sportinstructions_list);

		db = ((XutilsApplication) x.app()).getDbManager();
		
		sportId = SPUtil.getInt(x.app(), "sportId");
		// Both 0 and null fall back to category 19, which is then used for the request and as the
		// cache key.
		if (sportId == 0 || sportId == null) {
			sportId = 19;
		}
		if (T.hasNetwork()){
			requestActionList();
		}else{
			initAllSportLibDBInfo();
		}
		try {
			if (isTest) {
				// Both branches run the same query. These rows are what the list displays; they
				// are read once here and not refreshed when the request returns.
				sportDbInfos = db.findAll(SportListDBInfo.class);
			} else {
				sportDbInfos = db.findAll(SportListDBInfo.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		sportname = SPUtil.getString(x.app(), "sportname");
		tv_sportinstructions_title.setText(sportname);

		InstructionsAdapter adapter = new InstructionsAdapter(this,sportDbInfos);
		lv_sportinstructions_list.setAdapter(adapter);
		lv_sportinstructions_list.setDivider(null);
		lv_sportinstructions_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Log.i("sportinfos",sportinfos.size()+"");
				if(T.hasNetwork()){
					// The tapped position indexes sportinfos, not the rows shown in the list, so
					// the two lists must be in the same order. Until the request has filled
					// sportinfos, a tap opens nothing.
					if (position >= sportinfos.size()) {
						return;
					}
					SportInfo sportInfo = sportinfos.get(position);
					Intent intent = new Intent(SportInstructionsActivity.this,SportDetailActivity.class);
					intent.putExtra("resultInfo", sportInfo);
					// "0" is passed on by the detail screen to each of its pages as isFromHome.
					intent.putExtra("isFromHome", "0");
					startActivity(intent);
				}else{
					T.toast("请链接网络");
				}
			}
		});
	}

	private void requestActionList() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The category id is sent as a string.
		map.put("id", sportId + "");
		XUtil.md5Post("/GetMovementlist", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			
			dialog.close();

			Log.i("infos", result);

			Gson gson = new Gson();
			SportJsonInfo domain = gson.fromJson(result, SportJsonInfo.class);
			if (domain.getCode() == 200) {
				// Replaces the list reference with the server's result; the reload below then
				// empties and refills this new list.
				sportinfos = domain.getSportDataInfo().getSportresult();
				
				try {
					// Removes only this category's cached rows, matching keyPlace as a string
					// (category 19 becomes "19"), so other categories stay cached.
					db.delete(AllSportListDBInfo.class,WhereBuilder.b("keyPlace", "=", sportId.toString()));
					for (SportInfo sportInfo : sportinfos) {

						AllSportListDBInfo allSportDBInfo = new AllSportListDBInfo();
						allSportDBInfo.setId(sportInfo.getId());
						allSportDBInfo.setName(sportInfo.getName());
						allSportDBInfo.setGif(sportInfo.getGif());
						allSportDBInfo.setInterval(sportInfo.getInterval());
						allSportDBInfo.setNum(sportInfo.getNum());
						allSportDBInfo.setPlace(sportInfo.getPlace());
						allSportDBInfo.setPng(sportInfo.getPng());
						allSportDBInfo.setProfiles(sportInfo.getProfiles());
						allSportDBInfo.setType(sportInfo.getType());
						allSportDBInfo.setBt_text(sportInfo.getBt_text());
						allSportDBInfo.setKeyPlace(sportId.toString());

						db.save(allSportDBInfo);
					}
					// Rebuilds sportinfos from the rows just written, so both paths end with
					// entries built the same way. If a save throws, this is skipped and sportinfos
					// keeps the server's list.
					initAllSportLibDBInfo();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinished() {
			dialog.close();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			dialog.close();
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			dialog.close();
		}

	};
	
	public void initAllSportLibDBInfo() {
		// Cleared first so repeated loads do not duplicate entries.
		sportinfos.clear();
		try {
			List<AllSportListDBInfo> allSportListDBInfos = db.findAll(AllSportListDBInfo.class);
			if(allSportListDBInfos != null){
				for (AllSportListDBInfo allSportListDBInfo : allSportListDBInfos) {
					// Filters in memory: every cached row is read, and only those whose keyPlace
					// equals the current category id as a string are kept.
					if(allSportListDBInfo.getKeyPlace().equals(sportId.toString())){
						SportInfo sportInfo = new SportInfo(
								allSportListDBInfo.getId(),
								allSportListDBInfo.getName(),
								allSportListDBInfo.getType(),
								allSportListDBInfo.getInterval(),
								allSportListDBInfo.getNum(),
								allSportListDBInfo.getPng(),
								allSportListDBInfo.getGif(),
								allSportListDBInfo.getPlace(),
								allSportListDBInfo.getProfiles(),
								allSportListDBInfo.getBt_text(),
								allSportListDBInfo.getIsvideo());

						sportinfos.add(sportInfo);
					}
				} 
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			// Closes the dialog whether or not the read succeeded, so the offline path does not
			// wait for the 3-second timer.
			dialog.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_sportinstructions_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops the pending 3-second close so it does not run after the screen has stopped.
		handler.removeCallbacksAndMessages(null);
	}
}
