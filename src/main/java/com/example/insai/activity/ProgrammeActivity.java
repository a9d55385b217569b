/*
 * Lists sport programmes in two grids, split by each item's isvideo value: 0 goes to gview, any
 * other value to gv_kinect. Each grid has a search box that keeps the items whose label contains
 * the typed text. With a network it posts type "4" to /GetMovementKeyWord, fills both lists,
 * caches up to five rows and then posts type "2". Offline it reads the type-"4" rows from the
 * local database instead. Tapping an item opens SportListActivity for result 100 when a token is
 * stored; otherwise a login dialog appears, except for id 19 in gview.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.adapter.SportLibraryAdapter;
import com.example.insai.bean.SportItemBean;
import com.example.insai.bean.SportLibraryBean;
import com.example.insai.ui.CommolySearchView;
import com.example.insai.ui.MyGridView;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.example.insai.utils.handle_http.XhttpCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProgrammeActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Items with isvideo 0, shown in gview and its search box. onSuccess and initLibDb only append
	 * to this list; nothing here clears it.
	 */
	private List<SportItemBean> sportList = new ArrayList<>();
	/**
	 * Items with any other isvideo value, shown in gv_kinect and searchView_kinect.
	 */
	private List<SportItemBean> sportList_kinect = new ArrayList<>();
	private SportLibraryAdapter sportAdapter;
	private SportLibraryAdapter sportAdapter_kinect;
	private DbManager db;
	private MyGridView gview, gv_kinect;
	private RelativeLayout back,select_ordinary,select_somatic;
	/**
	 * Read once in onCreate, and both click handlers use this copy. A null or empty value counts
	 * as not logged in.
	 */
	private String token;
	private CommolySearchView<SportItemBean> searchView,searchView_kinect;
	private TextView tv_programmeselect_somatic,tv_programmeselect_ordinary;
	private View v_select_ordinary,v_select_somatic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by initLibDb and by onSuccess for the SportItemBean cache table.
		db = ((XutilsApplication) x.app()).getDbManager();
		setContentView(R.layout.activity_programme);
		setStatusBar();
		select_ordinary = (RelativeLayout) findViewById(R.id.rl_programmeselect_ordinary);
		select_somatic = (RelativeLayout) findViewById(R.id.rl_programmeselect_somatic);
		select_ordinary.setOnClickListener(this);
		select_somatic.setOnClickListener(this);
		/*
		 * 不允许用户在数据没传过来之前选择标签
		 */
		select_ordinary.setEnabled(false);
		select_somatic.setEnabled(false);
		v_select_ordinary = findViewById(R.id.v_programmeselect_ordinary);
		v_select_somatic = findViewById(R.id.v_programmeselect_somatic);
		tv_programmeselect_somatic = (TextView) findViewById(R.id.tv_programmeselect_somatic);
		tv_programmeselect_ordinary = (TextView) findViewById(R.id.tv_programmeselect_ordinary);
		gview = (MyGridView) findViewById(R.id.gv);
		gv_kinect = (MyGridView) findViewById(R.id.gv_kinect);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		searchView = (CommolySearchView<SportItemBean>) findViewById(R.id.programme_sports_searchview);
		searchView_kinect = (CommolySearchView<SportItemBean>) findViewById(R.id.programme_sports_searchview_kinect);
		token = SPUtil.getString(ProgrammeActivity.this, "token");
		// Online, the grids fill later in onSuccess. Offline, initLibDb fills them from the cache
		// before onCreate continues.
		if (T.hasNetwork()) {
			requestSportLibraryList("4");
		} else {
			initLibDb();
		}
		searchView
				.setSearchDataListener(new CommolySearchView.SearchDatas<SportItemBean>() {

					@Override
					public List<SportItemBean> filterDatas(
							List<SportItemBean> datas,
							List<SportItemBean> filterdatas, String inputstr) {
						// Keeps the items whose label contains the input, case-sensitive, in list
						// order; for example "ru" keeps "run" and "crunch" but not "Run". Matches
						// are appended to the filterdatas list passed in, which is also returned.
						for (int i = 0; i < datas.size(); i++) {
							if (datas.get(i).getLabel().contains(inputstr)) {
								filterdatas.add(datas.get(i));
							}
						}
						return filterdatas;
					}
				});
		searchView_kinect
		.setSearchDataListener(new CommolySearchView.SearchDatas<SportItemBean>() {
			
			@Override
			public List<SportItemBean> filterDatas(
					List<SportItemBean> datas,
					List<SportItemBean> filterdatas, String inputstr) {
				// Same label filter, applied to the gv_kinect list.
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getLabel().contains(inputstr)) {
						filterdatas.add(datas.get(i));
					}
				}
				return filterdatas;
			}
		});
		gview.setOnItemClickListener(this);
		// Works like onItemClick, but sends video 1 and has no guest exception for id 19.
		gv_kinect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SportLibraryAdapter cachesportAdapter = null;
				List<SportItemBean> cachesportList = null;
				// The list is picked by which grid is visible, with gview checked first. If
				// neither grid is visible, both locals stay null and the adapter check below skips
				// the tap.
				if(gview.getVisibility()==View.VISIBLE){
					cachesportAdapter=sportAdapter;
					cachesportList = sportList;
				}else if(gv_kinect.getVisibility()==View.VISIBLE){
					cachesportAdapter=sportAdapter_kinect;
					cachesportList = sportList_kinect;
				}
				// Acts only when the tap came from the visible grid's current adapter, so position
				// indexes the matching list.
				if(parent.getAdapter()==cachesportAdapter){
					if (token != null && !"".equals(token)) {
						Intent intent = new Intent(ProgrammeActivity.this, SportListActivity.class);
						intent.putExtra("id", cachesportList.get(position).getId());
						String sportName = cachesportList.get(position).getLabel();
						intent.putExtra("SportName", sportName);
						intent.putExtra("webViewUrl", cachesportList.get(position).getInfourl());
						intent.putExtra("video", 1);
						Log.i("uid", cachesportList.get(position).getId() + "");
						startActivityForResult(intent, 100);
					} else {
						showDialog();
					}
				}
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts on the gview tab: the somatic label is blue and the ordinary underline is hidden.
		select_somatic.setVisibility(View.VISIBLE);
		gview.setVisibility(View.VISIBLE);
		v_select_ordinary.setVisibility(View.INVISIBLE);
		tv_programmeselect_somatic.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
		tv_programmeselect_ordinary.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
	}

	/**
	 * Loads only rows of type "4", each into the list of its isvideo value, and shows them on
	 * their tabs the way onSuccess shows the server's list.
	 */
	private void initLibDb() {
		try {
			List<SportItemBean> dbInfos = db.findAll(SportItemBean.class);
			if (dbInfos != null) {
				for (SportItemBean sportItemBean : dbInfos) {
					// Rows of any other type are skipped. For example, a type-"4" row with isvideo
					// 2 goes to sportList_kinect.
					if ("4".equals(sportItemBean.getType())) {
						(sportItemBean.getIsvideo() == 0 ? sportList : sportList_kinect).add(sportItemBean);
						// On the first call sportAdapter is still null here, because the adapters
						// are only built after the loop.
						if (sportAdapter != null) {
							sportAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (DbException e) {
			// A database error leaves the lists as filled so far, and the adapters and tabs below
			// are still set up.
			e.printStackTrace();
		}
		sportAdapter = new SportLibraryAdapter(sportList);
		gview.setAdapter(sportAdapter);
		sportAdapter_kinect = new SportLibraryAdapter(sportList_kinect);
		gv_kinect.setAdapter(sportAdapter_kinect);
		select_ordinary.setEnabled(true);
		select_somatic.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Programme");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Each call posts Type together with the IMEI and makes a new callback, so sportLibInfo and
	 * hasRequested start fresh for every request.
	 */
	public void requestSportLibraryList(final String type) {
		Map<String, Object> map = T.getMap();
		map.put("Type", type);
		XUtil.md5Post("/GetMovementKeyWord", map,
				(new XhttpCallBack<SportLibraryBean>() {
					private SportItemBean sportLibInfo;
					// Set only while a "4" response holds at least one item, which triggers one
					// follow-up "2" request.
					private boolean hasRequested;
					@Override
					public void onSuccess(SportLibraryBean result) {
						super.onSuccess(result);
						Log.i("Programmeresult", result.getData().toString());
						// Any other code leaves the lists, adapters and tabs untouched.
						if (result.getCode() == 200) {
							try {
								List<SportLibraryBean.DataBean.ResultBean> resultList = result.getData()
										.getResult();
								// The cache table is dropped on every successful "4" response, so
								// it holds only the programmes written from that response.
								if ("4".equals(type)) {
									db.dropTable(SportItemBean.class);
								}
								for (SportLibraryBean.DataBean.ResultBean resultBean : resultList) {
									if("4".equals(type)){
										/****
										 * 对信息进行保存
										 ****/
										sportLibInfo = new SportItemBean();
										sportLibInfo.setId(resultBean.getId());
										sportLibInfo.setLabel(resultBean
												.getLabel());
										sportLibInfo.setImg(resultBean.getImg());
										sportLibInfo.setValue(resultBean
												.getValue());
										sportLibInfo.setType("4");
										sportLibInfo.setInfourl(resultBean.getInfourl());
										sportLibInfo.setIsvideo(resultBean.getIsvideo());
										sportLibInfo.setHeaderurl(resultBean.getHeaderurl());
										/****
										 * 对信息进行筛选
										 ****/
										if(sportLibInfo.getIsvideo() == 0){
											sportList.add(sportLibInfo);
										}else{
											sportList_kinect.add(sportLibInfo);
										}
										/****
										 * 添加一个标记位,需要两次网络请求
										 ****/
										hasRequested = true;
									}
									
									// Saves only while the table holds fewer than five rows. After
									// the drop above, eight results store only the first five, so
									// offline initLibDb can show at most five.
									if ("4".equals(type) && db.selector(SportItemBean.class)
											.count() < 5) {
										db.save(sportLibInfo);
									}
								}
							} catch (DbException e) {
								// A database error ends the loop early; items already added to the
								// lists are still shown below.
								e.printStackTrace();
							}
							// New adapters over the same lists go to both the grid and its search
							// view, so a search starts from the full list.
							sportAdapter = new SportLibraryAdapter(sportList);
							gview.setAdapter(sportAdapter);
							searchView.setAdapter(sportAdapter);
							sportAdapter_kinect = new SportLibraryAdapter(sportList_kinect);
							gv_kinect.setAdapter(sportAdapter_kinect);
							searchView_kinect.setAdapter(sportAdapter_kinect);
							if(hasRequested){
								sportAdapter.notifyDataSetChanged();
								sportAdapter_kinect.notifyDataSetChanged();
								// The "2" response adds nothing to the lists, because both checks
								// in the loop require type "4". It leaves hasRequested false, so
								// the chain stops after this one extra request.
								requestSportLibraryList("2");
								hasRequested = false;
							}
							Log.i("sportList", ProgrammeActivity.this.sportList.toString());
							// The search views get the full lists as their source for filtering.
							searchView.setDatas(sportList);
							searchView_kinect.setDatas(sportList_kinect);
							// Tabs are enabled after a response with code 200, or offline once the
							// cache is shown. On error they stay disabled.
							select_ordinary.setEnabled(true);
							select_somatic.setEnabled(true);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Only the base callback runs, so lists, adapters and tabs keep their
						// current state.
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				}), T.getIMEI());
	}

	private void setStatusBar() {
		StatusBarUtils.setColor(this,
				getResources().getColor(R.color.header_bg));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		SportLibraryAdapter cachesportAdapter = null;
		List<SportItemBean> cachesportList = null;
		if(gview.getVisibility()==View.VISIBLE){
			cachesportAdapter=sportAdapter;
			cachesportList = sportList;
		}else if(gv_kinect.getVisibility()==View.VISIBLE){
			cachesportAdapter=sportAdapter_kinect;
			cachesportList = sportList_kinect;
		}
		if(arg0.getAdapter()==cachesportAdapter){
			if (token != null && !"".equals(token)) {
				Intent intent = new Intent(ProgrammeActivity.this, SportListActivity.class);
				intent.putExtra("id", cachesportList.get(arg2).getId());
				String sportName = cachesportList.get(arg2).getLabel();
				intent.putExtra("SportName", sportName);
				intent.putExtra("webViewUrl", cachesportList.get(arg2).getInfourl());
				intent.putExtra("video", 0);
				Log.i("uid", cachesportList.get(arg2).getId() + "");
				startActivityForResult(intent, 100);
			} else {
				// 未登录时只开放 id 为 19 的项目
				if ((cachesportList.get(arg2)).getId() == 19) {
					Intent intent = new Intent(ProgrammeActivity.this, SportListActivity.class);
					intent.putExtra("id", cachesportList.get(arg2).getId());
					String sportName = cachesportList.get(arg2).getLabel();
					intent.putExtra("video", 0);
					intent.putExtra("SportName", sportName);
					intent.putExtra("webViewUrl", cachesportList.get(arg2).getInfourl());
					Log.i("uid", cachesportList.get(arg2).getId() + "");
					startActivityForResult(intent, 100);
				} else {
					showDialog();
				}
			}
		}
	}

	/**
	 * Both adapters must exist here: onSuccess creates them online, initLibDb offline.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sportAdapter.notifyDataSetChanged();
		sportAdapter_kinect.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Programme");
	}

	/**
	 * Shown when the user is not logged in. The positive button opens LoginActivity and the
	 * negative one just closes the dialog. Because the dialog is not cancelable, Back does not
	 * dismiss it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请登陆");
		builder.setMessage("登录才可使用本功能哦~");
		builder.setCancelable(false);
		builder.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent login = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(login);
			}
		});
		builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The somatic tab shows gview (isvideo 0) and hides gv_kinect along with its search box.
		case R.id.rl_programmeselect_somatic:
			v_select_somatic.setVisibility(View.VISIBLE);
			gview.setVisibility(View.VISIBLE);
			gv_kinect.setVisibility(View.GONE);
			v_select_ordinary.setVisibility(View.INVISIBLE);
			tv_programmeselect_somatic.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			tv_programmeselect_ordinary.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			searchView.setVisibility(View.VISIBLE);
			searchView_kinect.setVisibility(View.GONE);
				// Copies the query from the other tab's box so the filter carries over, then moves
				// the cursor to the end of the text.
				searchView.mEditText.setText(searchView_kinect.mEditText.getText());
				Editable etext = searchView.mEditText.getText();
				Selection.setSelection(etext, etext.length());
			break;
		// The ordinary tab shows gv_kinect, the list of items with non-zero isvideo.
		case R.id.rl_programmeselect_ordinary:
			v_select_somatic.setVisibility(View.INVISIBLE);
			gview.setVisibility(View.GONE);
			gv_kinect.setVisibility(View.VISIBLE);
			v_select_ordinary.setVisibility(View.VISIBLE);
			tv_programmeselect_somatic.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			tv_programmeselect_ordinary.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			searchView_kinect.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			// Copies the query from the hidden box in the same way and puts the cursor at its end.
			searchView_kinect.mEditText.setText(searchView.mEditText.getText());
			Editable etext1 = searchView_kinect.mEditText.getText();
			Selection.setSelection(etext1, etext1.length());
			break;
		default:
			break;
		}
	}

}
