/*
 * Lists the user's sport history ten records per request, in a list that supports pull-to-refresh
 * and load-more. Each reply is flattened into one entry per day group. alldate collects every
 * group; partdate collects only groups where at least one record has a nonzero score or integral.
 * cachepartdate is the single list the adapter shows, and a header toggle refills it from one list
 * or the other; isAll true means the filtered partdate is on screen. page holds the last requested
 * page: refresh resets it to 1, load-more raises it, and a failed request lowers it again. Tapping
 * a row opens that day's details.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.adapter.HistorySportInfoAdapter2;
import com.example.insai.bean.DaySportInfo;
import com.example.insai.bean.GetSportListJson;
import com.example.insai.ui.BaseActivity;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;

public class GetSportListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView fatherlistView;
	private int page;
	private LoadingDialog dialog;
	/**
	 * Holds only the result array of the latest reply, not the accumulated history. Whether it is
	 * empty decides which branch onSuccess takes for the next page.
	 */
	private List<GetSportListJson.DataBean.ResultBean> allist = new ArrayList<GetSportListJson.DataBean.ResultBean>();
	List<List<GetSportListJson.DataBean.ResultBean.List1Bean>> daylist;
	private Handler mhandler = new Handler();
	private RelativeLayout rlayout_back;
	private HistorySportInfoAdapter2 sportAdapter;
	private RelativeLayout rlayout_getsportlist_detailedlist;
	private TextView tv_getsportlist_all;
	private boolean isAll = false;
	ArrayList<DaySportInfo> partdate = new ArrayList<DaySportInfo>();
	ArrayList<DaySportInfo> alldate = new ArrayList<DaySportInfo>();
	/**
	 * The adapter is bound to this one list object, so the shown rows change by refilling it and
	 * notifying the adapter, never by replacing the list.
	 */
	ArrayList<DaySportInfo> cachepartdate = new ArrayList<DaySportInfo>();
	/**
	 * Stays true until the first reply has been shown, so the first load skips clearing lists that
	 * are still empty.
	 */
	private boolean isFirst = true;
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String arg0) {
			dialog.close();
			Log.i("list++++++", arg0);
			Gson gson = new Gson();
			// 解析gson
			GetSportListJson gslj = gson.fromJson(arg0, GetSportListJson.class);
			// Later pages are appended to alldate and partdate and reach the adapter in the view
			// shown, full or filtered.
			if (!(allist == null) && allist.size() != 0 && page != 1) {
				// This branch runs only when the previous reply had results and page is past 1.
				// After a reply with no results, the next page falls to the else branch instead:
				// it is added there without clearing, because page is not 1, and a new adapter is
				// built.
				entityDataSource(gslj);
				cachepartdate.clear();
				cachepartdate.addAll(isAll ? partdate : alldate);
				sportAdapter.notifyDataSetChanged();
				onLoad();
			} else {
				// A pull-to-refresh sets page back to 1, so all three lists are emptied before the
				// new reply is read.
				if (!isFirst && page == 1) {
					alldate.clear();
					partdate.clear();
					cachepartdate.clear();
				}
				entityDataSource(gslj);
				// A fresh adapter always starts on the full list, and the toggle offers the filtered one.
				cachepartdate.clear();
				cachepartdate.addAll(alldate);
				isAll = false;
				tv_getsportlist_all.setText("有效运动");
				sportAdapter = new HistorySportInfoAdapter2(GetSportListActivity.this, cachepartdate);
				fatherlistView.setAdapter(sportAdapter);
				fatherlistView.setDivider(null); // 不显示分隔线

				isFirst = false;
			}
			
			// The toggle was disabled in initView and becomes usable only once a reply has built
			// sportAdapter.
			rlayout_getsportlist_detailedlist.setEnabled(true);
			
			fatherlistView.setOnItemClickListener(new MyOnItemClickListener());

		}

		private void entityDataSource(GetSportListJson gslj) {
			// Each result has a date and list1, which is a list of record lists. Every inner list
			// becomes one row, so several rows can share the same date.
			allist = gslj.getData().getResult();
			for (int i = 0; i < allist.size(); i++) {
				String date = allist.get(i).getDate();
				// The date needs at least three dash-separated parts before any "T". For example,
				// a value shaped like yyyy-MM-ddThh:mm:ss becomes yyyy年MM月dd日.
				String[] dateParts = date.split("T")[0].split("-");
				String strdate = dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日";
				daylist = allist.get(i).getList1();
				for (int j = 0; j < daylist.size(); j++) {
					List<GetSportListJson.DataBean.ResultBean.List1Bean> day = daylist.get(j);
					for (int k = 0; k < day.size(); k++) {
						int getintegral = day.get(k).getIntegral();
						int getscore = day.get(k).getScore();
						// One record with a nonzero score or integral is enough to put the group
						// in partdate. The break ends the scan, so a group is added at most once.
						if (getscore != 0 || getintegral != 0) {
							DaySportInfo daysport = new DaySportInfo();
							daysport.setDate(strdate);
							daysport.setDaylist(daylist.get(j));
							partdate.add(daysport);
							break;
						}
					}

					// Every group reaches alldate whether or not it qualified above, so partdate
					// keeps the same order as alldate and contains only its groups.
					DaySportInfo daysport = new DaySportInfo();
					daysport.setDate(strdate);
					daysport.setDaylist(daylist.get(j));
					alldate.add(daysport);
				}
			}
		}

		@Override
		public void onFinished() {
			// The refresh indicators and the dialog are stopped in every callback, so the list is
			// left idle whichever callback runs.
			onLoad();
			dialog.close();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			onLoad();
			dialog.close();
			// The page that failed is asked for again by the next load-more.
			if (page > 1) {
				page--;
			}
			T.toast("网络连接失败");
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			onLoad();
			dialog.close();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getsport_list);
		initView();
		page = 1;
		initData(page);
	}

	private void initData(int page) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagecurrent", page);
		map.put("pagesize", "10");
		XUtil.md5Post("/GetSportList", map, mCallBack, T.getIMEI());

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {

		dialog = new LoadingDialog(this, "加载中...");
		dialog.show();
		// The loading dialog closes itself after five seconds even when no callback has run yet.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dialog.close();
			}
		}, 5000);
		rlayout_getsportlist_detailedlist = (RelativeLayout) findViewById(R.id.rlayout_getsportlist_detailedlist);
		tv_getsportlist_all = (TextView) findViewById(R.id.tv_getsportlist_all);
		//上拉加载
		fatherlistView = (XListView) findViewById(R.id.lv_history_getsportlist);

		// 设置让它有下拉刷新和加载更多的功能
		fatherlistView.setPullLoadEnable(true);
		fatherlistView.setPullRefreshEnable(true);
		// 设置监听事件
		fatherlistView.setXListViewListener(this);

		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_sportlist_back);

		rlayout_back.setOnClickListener(this);
		rlayout_getsportlist_detailedlist.setOnClickListener(this);
		
		
		rlayout_getsportlist_detailedlist.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_sportlist_back:
			this.finish();
			break;
		case R.id.rlayout_getsportlist_detailedlist:
			dataSwitching();

			break;

		default:
			break;
		}
	}

	private void dataSwitching() {
		// Toggling needs all three lists filled. When no group qualifies, partdate stays empty and
		// the toast asks for a refresh instead.
		if (!alldate.isEmpty() && !partdate.isEmpty() && !cachepartdate.isEmpty()) {

			// isAll true means the filtered list is showing. This branch switches back to every
			// day and relabels the button so it offers the filtered view again.
			if (isAll) {
				cachepartdate.clear();
				cachepartdate.addAll(alldate);
				sportAdapter.notifyDataSetChanged();
				tv_getsportlist_all.setText("有效运动");
				isAll = !isAll;

			} else if (!isAll) {
				cachepartdate.clear();
				cachepartdate.addAll(partdate);
				tv_getsportlist_all.setText("全部");
				sportAdapter.notifyDataSetChanged();
				isAll = !isAll;

			}
		} else {
			T.toast("请刷新页面");
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {

		// With a zero delay, the reload runs after the list's pull callback returns. onLoad stops
		// the header before the new request is sent.
		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				onLoad();
				page = 1;
				initData(page);
			}
		}, 0);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {

		mhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page advances before the request is made, and goes back if it fails.
				page++;
				initData(page);
			}
		}, 0);
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// 格式化时间格式，记录刷新时间

		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		// Both the refresh header and the load-more footer are stopped, because the same callbacks
		// end either kind of load.
		fatherlistView.stopRefresh();
		fatherlistView.stopLoadMore();

		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		// The refresh time is shown as local month, day, hours, minutes and seconds, in the MM-dd
		// HH:mm:ss pattern set above.
		fatherlistView.setRefreshTime(str);
	}
 

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private ArrayList<String> list;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Rebuilt on every tap, this list collects the aname of each record in the tapped
			// group, in order, for the details screen.
			list = new ArrayList<String>();
			
			// The code treats position 0 as the list's refresh header, so position - 1 indexes
			// cachepartdate. The same offset index is passed on as "position".
			List<GetSportListJson.DataBean.ResultBean.List1Bean> daylist = cachepartdate.get(position - 1).getDaylist();
			for (int i = 0; i < daylist.size(); i++) {
				list.add(daylist.get(i).getAname());
				int getintegral = daylist.get(i).getIntegral();
				int getscore = daylist.get(i).getScore();
				if (getscore != 0 || getintegral != 0) {
				}
			}

			ImageView imgView = (ImageView) view.findViewById(R.id.img_sportcompletestatus_info);
			// Only rows whose info image is not GONE open details. The values sent are read back
			// from the row's own text views, not from the data list.
			if (!(imgView.getVisibility() == View.GONE)) {

				TextView vtime = (TextView) view.findViewById(R.id.tv_sportcompletestatus_time);
				TextView vintegral = (TextView) view.findViewById(R.id.tv_sportcompletestatus_integral);

				TextView vperfectlvalue = (TextView) view.findViewById(R.id.tv_sportcompletestatus_perfectlvalue);
				TextView vscore = (TextView) view.findViewById(R.id.tv_sportcompletestatus_score);
				TextView name = (TextView) view.findViewById(R.id.tv_sportcompletestatus_sportId);
				Intent mIntent = new Intent(getApplicationContext(), MovementDetailsActivity.class);
				// NEW_TASK is required because the activity is started from the application
				// context instead of from this activity.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mIntent.putExtra("position", position - 1);
				mIntent.putExtra("name", name.getText().toString());
				mIntent.putExtra("time", vtime.getText().toString());
				mIntent.putExtra("perfect", vperfectlvalue.getText().toString());
				mIntent.putExtra("integral", vintegral.getText().toString());
				mIntent.putExtra("score", vscore.getText().toString());
				mIntent.putStringArrayListExtra("namestr", list);
				startActivity(mIntent);
			}
		}
	}
}
