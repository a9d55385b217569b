/*
 * Shows the user's activities in four tabs, each pairing an XListView with a CommolySearchView:
 * all activities, the joining list, the waiting list and the ended list. onAttach stores the host
 * as mContext, onCreate reads the login token and registers a broadcast receiver, and onCreateView
 * inflates and wires the views once. Each onResume re-reads the token and, when logged in, posts
 * /getactivitylist and /getnoticelist. mCallBack refills the shared lists in place, updates the
 * badges and the host's point text, and may switch to the progress tab when the static ispointJoin
 * flag was raised by a broadcast.
 */
package com.example.insai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.AboutPointActivity;
import com.example.insai.activity.AddCodeActivity;
import com.example.insai.activity.InfoActivity;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.NoticeActivity;
import com.example.insai.activity.RankingActivity;
import com.example.insai.adapter.PointBaseAdapter;
import com.example.insai.bean.ActivityListInfo;
import com.example.insai.bean.ActivityListJson;
import com.example.insai.bean.NoticeJsonInfo;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.CommolySearchView;
import com.example.insai.ui.CustomDialog;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class PointFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance. setJoin sets it 500 ms after a broadcast arrives,
	 * and mCallBack.onFinished reads it, clicks the progress tab once and clears it. The tab
	 * switch therefore waits for the next activity-list request to finish.
	 */
	public static boolean ispointJoin=false;

	/**
	 * Any broadcast with this action reaches myReceiver, which calls setJoin.
	 */
	public static final String SENDBROADCAST_ACTION = "com.insai.broadcastreceiverregister.SENDBROADCAST";

	private LinearLayout rl_have_activity;

	/**
	 * Registered through mContext in onCreate and unregistered in onDestroy, so the register and
	 * unregister calls must stay paired.
	 */
	private BroadcastReceiver myReceiver;
	private RelativeLayout rl_red;
	private boolean isclick;

	private LinearLayout ll_no_activity;

	private Button btn_pointsfrgment_circle;

	/**
	 * Cached so that onCreateView inflates and wires the layout only while this is null. Later
	 * calls return the same view tree and skip all setup.
	 */
	private View rootView;

	private android.content.Context mContext;
	private PointBaseAdapter mAdapter;
	private Vibrator mVibrator;

	private RelativeLayout pointselect_all, pointselect_progress, pointselect_join, pointselect_end;
	private XListView lv_joiningList;
	private XListView lv_waitList;
	private XListView lv_endList;
	private XListView lv_allList;
	private PointBaseAdapter joiningadapter, waitadapter, endadapter;

	private CommolySearchView<ActivityListInfo> all_searchView, progress_searchView, join_searchView, end_searchView;

	private ArrayList<XListView> listpagers = new ArrayList<XListView>();

	private ImageView iv_banner;

	private RelativeLayout rl_point_notice;
	private TextView tv_hb;

	private String token;

	/**
	 * Tag read by getEditTextStr. initView sets it to "rl_pointselect_all", and no other code here
	 * changes it.
	 */
	private String btnString;

	/**
	 * The three lists are refilled in place by mCallBack (clear, then addAll) and never replaced.
	 * Adapters and search views that were handed these objects once therefore keep seeing the same
	 * list instances.
	 */
	private List<ActivityListInfo> joiningList = new ArrayList<ActivityListInfo>();
	private List<ActivityListInfo> waitList = new ArrayList<ActivityListInfo>();
	private List<ActivityListInfo> endList = new ArrayList<ActivityListInfo>();
	/**
	 * Concatenation of joiningList, waitList and endList in that order, rebuilt on each successful
	 * load.
	 */
	private List<ActivityListInfo> activityList = new ArrayList<ActivityListInfo>();
	/**
	 * Mirrors whichever list was last chosen by setVisibilityView. A successful load overwrites it
	 * with all activities until the next tab change.
	 */
	private List<ActivityListInfo> cacheList = new ArrayList<ActivityListInfo>();

	private TextView tv_select_all, tv_select_progress, tv_select_join, tv_select_end;
	private View v_select_all, v_select_progress, v_select_join, v_select_end;
	private TextView tv_point_join_num;
	private TextView tv_point_progress_num;
	private long startTime = 0;
	private long endTime = 0;
	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Height is reduced by a fixed 50 pixels, so a 1920-pixel-tall display gives 1870.
		screenHeight = dm.heightPixels - 50;
		// Read once here. onResume reads it again, so a login made in another screen is seen when
		// this fragment resumes.
		token = SPUtil.getString(getActivity(), "token");
		myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setJoin();
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(SENDBROADCAST_ACTION);
		// Integer.MAX_VALUE gives this receiver the highest priority when the action is sent as an
		// ordered broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		mContext.registerReceiver(myReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_points, container, false);
			initView();
			// Without a token the login prompt appears. With one, AddCodeActivity opens.
			// tv_add_code in onClick follows the same rule.
			btn_pointsfrgment_circle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (token == null || "".equals(token)) {
						showDialog();
					} else {
						Intent intent = new Intent(getActivity(), AddCodeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			});
			rl_have_activity = (LinearLayout) rootView.findViewById(R.id.rl_have_activity);
			setStatusBar();
			// The loading dialog is shown only for a logged-in user. It closes either in
			// mCallBack.onFinished or after the 5000 ms runnable posted below, whichever comes
			// first.
			if(token != null && !token.equals("")) {
				dialog = new LoadingDialog(getActivity(), "加载中...");
				dialog.show();
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.close();
					}
				}, 5000);
			}
			rl_point_notice.setOnClickListener(this);
			iv_banner.setOnClickListener(this);
			Log.i("onCreateView", "onCreateView");
		}
		return rootView;

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Must run after rootView is inflated. It styles the "all" tab as selected, but initListView
	 * ends by selecting the progress tab, so the progress tab is the one first shown.
	 */
	private void initView() {
		pointselect_all = (RelativeLayout) rootView.findViewById(R.id.rl_pointselect_all);
		btnString = "rl_pointselect_all";
		pointselect_progress = (RelativeLayout) rootView.findViewById(R.id.rl_pointselect_progress);
		pointselect_join = (RelativeLayout) rootView.findViewById(R.id.rl_pointselect_join);
		pointselect_end = (RelativeLayout) rootView.findViewById(R.id.rl_pointselect_end);
		// _____________view
		v_select_all = rootView.findViewById(R.id.v_pointselect_all);
		v_select_progress = rootView.findViewById(R.id.v_pointselect_progress);
		v_select_join = rootView.findViewById(R.id.v_pointselect_join);
		v_select_end = rootView.findViewById(R.id.v_pointselect_end);
		// ______________textview
		tv_select_all = (TextView) rootView.findViewById(R.id.tv_pointselect_all);
		tv_select_progress = (TextView) rootView.findViewById(R.id.tv_pointselect_progress);
		tv_select_join = (TextView) rootView.findViewById(R.id.tv_pointselect_join);
		tv_select_end = (TextView) rootView.findViewById(R.id.tv_pointselect_end);
		// ______________set click
		pointselect_all.setOnClickListener(this);
		pointselect_progress.setOnClickListener(this);
		pointselect_join.setOnClickListener(this);
		pointselect_end.setOnClickListener(this);
		v_select_all.setVisibility(View.VISIBLE);
		v_select_progress.setVisibility(View.INVISIBLE);
		v_select_join.setVisibility(View.INVISIBLE);
		v_select_end.setVisibility(View.INVISIBLE);
		tv_select_all.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
		tv_select_progress.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_select_join.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_select_end.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_hb = (TextView) rootView.findViewById(R.id.tv_hb);
		tv_add_code = (TextView) rootView.findViewById(R.id.tv_add_code);
		tv_add_code.setOnClickListener(this);

		rl_point_notice = (RelativeLayout) rootView.findViewById(R.id.rl_point_notice);
		rl_red = (RelativeLayout) rootView.findViewById(R.id.rl_notice_red);
		lv_activity = (XListView) rootView.findViewById(R.id.lv_activity);
		// lv_joiningList is bound to the progress layout id and lv_waitList to the joining layout
		// id. onClick relies on this pairing: the progress tab shows joiningList and the join tab
		// shows waitList.
		lv_joiningList = (XListView) rootView.findViewById(R.id.lv_point_progresslist);
		lv_waitList = (XListView) rootView.findViewById(R.id.lv_point_joininglist);
		lv_endList = (XListView) rootView.findViewById(R.id.lv_point_endlist);
		iv_banner = (ImageView) rootView.findViewById(R.id.iv_banner);

        ll_no_activity = (LinearLayout) rootView.findViewById(R.id.ll_no_activity);
        btn_pointsfrgment_circle = (Button) rootView.findViewById(R.id.btn_pointsfrgment_circle);

        // Pull-to-refresh and load-more are off on all four lists, so new data arrives only
        // through the requests that onResume starts.
        lv_activity.setPullLoadEnable(false);
		lv_activity.setPullRefreshEnable(false);
		lv_joiningList.setPullLoadEnable(false);
		lv_joiningList.setPullRefreshEnable(false);
		lv_waitList.setPullLoadEnable(false);
		lv_waitList.setPullRefreshEnable(false);
		lv_endList.setPullLoadEnable(false);
		lv_endList.setPullRefreshEnable(false);
		all_searchView = (CommolySearchView<ActivityListInfo>) rootView.findViewById(R.id.point_searchview_all);
		progress_searchView = (CommolySearchView<ActivityListInfo>) rootView
				.findViewById(R.id.point_searchview_progress);
		join_searchView = (CommolySearchView<ActivityListInfo>) rootView.findViewById(R.id.point_searchview_join);
		end_searchView = (CommolySearchView<ActivityListInfo>) rootView.findViewById(R.id.point_searchview_end);
		tv_point_join_num = (TextView) rootView.findViewById(R.id.tv_point_join_num);
		tv_point_progress_num = (TextView) rootView.findViewById(R.id.tv_point_progress_num);

		initListView();
	}
	private TextView tv_add_code;

	private void initListView() {
		// The token is passed by value when each adapter is built. A later reassignment of the
		// token field in onResume does not reach these adapters.
		mAdapter = new PointBaseAdapter(this, cacheList, token);
		activityadapter = new PointBaseAdapter(this, activityList, token);
		joiningadapter = new PointBaseAdapter(this, joiningList, token);
		waitadapter = new PointBaseAdapter(this, waitList, token);
		endadapter = new PointBaseAdapter(this, endList, token);
		lv_activity.setAdapter(activityadapter);
		// Position 0 opens InfoActivity with aid 0. Any other position p uses list index p - 1, so
		// position 3 opens the aid of the third item (index 2). The three listeners below use the
		// same mapping.
		lv_activity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (activityList != null) {
					if (position == 0) {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", 0);
						PointFragment.this.startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", activityList.get(position - 1).getAid());
						PointFragment.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", activityList.get(position - 1).getAid());
					PointFragment.this.startActivity(intent);
				}

			}
		});
		lv_activity.setDivider(null);
		lv_joiningList.setAdapter(joiningadapter);
		lv_joiningList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (joiningList != null) {
					if (position == 0) {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", 0);
						PointFragment.this.startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", joiningList.get(position - 1).getAid());
						PointFragment.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", joiningList.get(position - 1).getAid());
					PointFragment.this.startActivity(intent);
				}

			}
		});
		lv_joiningList.setDivider(null);
		lv_waitList.setAdapter(waitadapter);
		lv_waitList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (waitList != null) {
					if (position == 0) {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", 0);
						PointFragment.this.startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", waitList.get(position - 1).getAid());
						PointFragment.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", waitList.get(position - 1).getAid());
					PointFragment.this.startActivity(intent);
				}

			}
		});
		lv_waitList.setDivider(null);
		lv_endList.setAdapter(endadapter);
		lv_endList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (endList != null) {
					if (position == 0) {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", 0);
						PointFragment.this.startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), InfoActivity.class);
						intent.putExtra("activityAid", endList.get(position - 1).getAid());
						PointFragment.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", endList.get(position - 1).getAid());
					PointFragment.this.startActivity(intent);
				}

			}
		});
		lv_endList.setDivider(null);
		// Each search view is given the adapter of the list it filters: all with activityList,
		// progress with waitList, join with joiningList and end with endList. searchSetDatas uses
		// the same pairing, so the two must change together.
		all_searchView.setAdapter(activityadapter);
		progress_searchView.setAdapter(waitadapter);
		join_searchView.setAdapter(joiningadapter);
		end_searchView.setAdapter(endadapter);

		all_searchView.setSearchDataListener(new MySearchDatas());
		join_searchView.setSearchDataListener(new MySearchDatas());
		progress_searchView.setSearchDataListener(new MySearchDatas());
		end_searchView.setSearchDataListener(new MySearchDatas());
		setEditTextHint("请输入您想要搜索的活动");
		// This final selection overrides the "all" styling set in initView and shows joiningList
		// first.
		setVisibilityView(v_select_progress, tv_select_progress, joiningList, lv_joiningList, join_searchView);
	}

	/**
	 * Gives every search box the same hint, whichever tab is visible.
	 */
	private void setEditTextHint(String hint) {
		all_searchView.mEditText.setHint(hint);
		join_searchView.mEditText.setHint(hint);
		progress_searchView.mEditText.setHint(hint);
		end_searchView.mEditText.setHint(hint);
	}

	/**
	 * Writes one text into all four search boxes, so switching tabs shows the same query.
	 */
	private void setEditTextStr(String text) {
		all_searchView.mEditText.setText(text);
		join_searchView.mEditText.setText(text);
		progress_searchView.mEditText.setText(text);
		end_searchView.mEditText.setText(text);
	}

	/**
	 * Chooses the search box by tab tag. A null, blank or unknown tag yields "". For example,
	 * "rl_pointselect_end" returns the end box's current text.
	 */
	private String getEditTextStr(String tag) {
		String returnstr = "";
		if (tag == null || tag.trim().equals("")) {
			returnstr = "";
		} else {
			switch (tag) {
			case "rl_pointselect_all":
				returnstr = all_searchView.mEditText.getText().toString();
				break;
			case "rl_pointselect_join":
				returnstr = join_searchView.mEditText.getText().toString();
				break;
			case "rl_pointselect_progress":
				returnstr = progress_searchView.mEditText.getText().toString();
				break;
			case "rl_pointselect_end":
				returnstr = end_searchView.mEditText.getText().toString();
				break;
			default:
				break;
			}
		}

		return returnstr;
	}

	/**
	 * Appends to filterdatas every item whose name contains the trimmed input. Input "  run "
	 * matches "Morning run". The match is case-sensitive, and input that is blank after trimming
	 * matches every item, because contains("") is true. filterdatas is not cleared here, so the
	 * caller must pass a fresh or emptied list.
	 */
	class MySearchDatas implements com.example.insai.ui.CommolySearchView.SearchDatas<ActivityListInfo> {
		@Override
		public List<ActivityListInfo> filterDatas(List<ActivityListInfo> datas, List<ActivityListInfo> filterdatas,
				String inputstr) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getName().contains(inputstr.trim())) {
					filterdatas.add(datas.get(i));
				}
			}
			return filterdatas;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only warns. The requests in onResume are still sent when no network is found.
		if (!T.hasNetwork()) {
			T.toast("当前没有网络,请检查网络设置");
		}
	}

	int lastX, lastY;
	int screenWidth, screenHeight;

	/**
	 * Notifies all five adapters after any data or tab change, because the fragment alters list
	 * contents in place.
	 */
	public void adapterRefresh() {
		Log.i("joiningList", "adapterRefresh_____________" + endList.toString());
		mAdapter.notifyDataSetChanged();
		joiningadapter.notifyDataSetChanged();
		waitadapter.notifyDataSetChanged();
		endadapter.notifyDataSetChanged();
		activityadapter.notifyDataSetChanged();
	}

	/**
	 * Messages with what == 1 trigger adapterRefresh, and other codes are ignored. The same
	 * handler also runs the delayed runnables posted in onCreateView and setJoin.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapterRefresh();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Same position mapping as the list listeners in initListView, but over cacheList, so the item
	 * opened depends on the tab that last refilled cacheList.
	 */
	private OnItemClickListener opcl = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (cacheList != null) {
				if (position == 0) {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", 0);
					PointFragment.this.startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), InfoActivity.class);
					intent.putExtra("activityAid", cacheList.get(position - 1).getAid());
					PointFragment.this.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				intent.putExtra("activityAid", cacheList.get(position - 1).getAid());
				PointFragment.this.startActivity(intent);
			}

		}
	};

	/**
	 * Handles the /getactivitylist response posted by getInfo. The cancel and error paths only
	 * refresh the adapters, which leaves the previous list contents shown.
	 */
	private org.xutils.common.Callback.CommonCallback<String> mCallBack = new org.xutils.common.Callback.CommonCallback<String>() {
		@Override
		public void onCancelled(CancelledException arg0) {
			adapterRefresh();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			Log.i("infoActivity", "onError");
			adapterRefresh();
		}

		@Override
		public void onFinished() {
			Log.i("infoActivity", "onFinished");
			// the loading dialog only exists when the user was logged in while the view was created
			if (dialog != null) {
				dialog.close();
			}
			// Consumes the flag raised by setJoin. performClick goes through onClick, which
			// selects the progress tab, colors its badge and refreshes.
			if(ispointJoin) {
				pointselect_progress.performClick();
				ispointJoin = false;
			}
			adapterRefresh();

		}

		@Override
		public void onSuccess(String arg0) {
			Log.i("infoActivity", arg0);
			// Only code 200 is acted on. Any other code leaves every list and badge as it was.
			final ActivityListJson dataInfo = new Gson().fromJson(arg0, ActivityListJson.class);
			final int code = dataInfo.getCode();
			switch (code) {
			case 200:
				// The lists are cleared before they are filled, so a repeated load does not
				// duplicate entries. With 2 joining, 1 waiting and 3 ended items, activityList
				// holds 6: indices 0-1 joining, 2 waiting, 3-5 ended.
				joiningList.clear();
				waitList.clear();
				endList.clear();
				joiningList.addAll(dataInfo.getData().getJoininglist());
				waitList.addAll(dataInfo.getData().getWaitlist());
				endList.addAll(dataInfo.getData().getOldjoinlist());
				activityList.clear();
				activityList.addAll(joiningList);
				activityList.addAll(waitList);
				activityList.addAll(endList);
				Log.i("activityList", activityList.toString());
				// There is no matching else here, because onResume already switched to the
				// activity layout before sending the request.
				if(activityList.size() == 0) {
					ll_no_activity.setVisibility(View.VISIBLE);
					rl_have_activity.setVisibility(View.GONE);
				}
				if (!cacheList.isEmpty()) {
					cacheList.clear();
				}
				cacheList.addAll(activityList);
				// The search views receive their list objects only on the first successful load.
				// Later loads only refill those same lists.
				if (isFirstsetData) {
					searchSetDatas();
					isFirstsetData = false;
				}
				// Counts joining items whose status is 1. Statuses [1, 0, 1] show "2" on the
				// progress badge, and a count of 0 hides it.
				int redpoint = 0;
				for (int i = 0; i < joiningList.size(); i++) {
					if (joiningList.get(i).getStatus() == 1) {
						redpoint += 1;
					}
				}
				if (redpoint > 0) {
					tv_point_progress_num.setText(String.valueOf(redpoint));
					tv_point_progress_num.setVisibility(View.VISIBLE);
				} else {
					tv_point_progress_num.setVisibility(View.INVISIBLE);
				}
				// This cast assumes the fragment is hosted by MainActivity. An empty waitList
				// hides the MainActivity point text, and any waiting item shows it. mContext is
				// used because getActivity() is null once the user has left the tab.
				if (waitList.isEmpty() || waitList.size() == 0) {
					tv_point_join_num.setVisibility(View.INVISIBLE);
					((MainActivity) mContext).setPointTextHide();
				} else {
					tv_point_join_num.setVisibility(View.VISIBLE);
					((MainActivity) mContext).setPointTextShow();
				}
				adapterRefresh();
				break;
			}

		}

	};

	/**
	 * Cleared after the first successful load so that searchSetDatas runs once per fragment
	 * instance.
	 */
	private boolean isFirstsetData = true;

	/**
	 * Hands each search view the list its tab shows. The pairing must match the adapter pairing in
	 * initListView.
	 */
	private void searchSetDatas() {
		all_searchView.setDatas(activityList);
		progress_searchView.setDatas(waitList);
		join_searchView.setDatas(joiningList);
		end_searchView.setDatas(endList);
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 页面统计
		 */
		MobclickAgent.onPageStart("Main");
		adapterRefresh();
		token = SPUtil.getString(getActivity(), "token");
		if(token != null && !token.equals("")) {
			ll_no_activity.setVisibility(View.GONE);
			rl_have_activity.setVisibility(View.VISIBLE);
			getInfo();
			adapterRefresh();
		}else {
			ll_no_activity.setVisibility(View.VISIBLE);
			rl_have_activity.setVisibility(View.GONE);
		}

		if(token != null && !token.equals("")) {
			Map<String, Object> map = new HashMap<>();
			// Asks for one notice on page 1, which is the single notice that noticeCallBack
			// inspects.
			map.put("pagecurrent", "1");
			map.put("pagesize", "1");
			map.put("type", "1");
			XUtil.md5Post("/getnoticelist", map, noticeCallBack, T.getIMEI());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Main");
	}
	@Override
	public void onDestroy() {
		// onCreate registers the receiver again each time the tab brings this fragment back
		mContext.unregisterReceiver(myReceiver);
		super.onDestroy();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	private void setStatusBar() {
		StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.header_bg));
	}

	/**
	 * Sends no parameters. The reply arrives in mCallBack, which refills every list.
	 */
	public void getInfo() {
		Map<String, Object> map = new HashMap<>();
		XUtil.md5Post("/getactivitylist", map, mCallBack, T.getIMEI());
	}

	private LoadingDialog dialog;
	private RelativeLayout rl_notice;
	private XListView lv_activity;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_banner:
				Intent aboutPoint = new Intent(getActivity(), AboutPointActivity.class);
				startActivity(aboutPoint);
			break;
		case R.id.rl_point_notice:
			rl_point_notice.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rl_point_notice.setEnabled(true);
				}
			},1000);

			if (token == null || "".equals(token)) {
				showDialog();
			} else {
				Intent notice = new Intent(getActivity(), NoticeActivity.class);
				mContext.startActivity(notice);
			}
			break;
		case R.id.rl_pointselect_all:
			setVisibilityView(v_select_all, tv_select_all, activityList, lv_activity, all_searchView);
			tv_point_progress_num.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			adapterRefresh();
			break;
		case R.id.rl_pointselect_progress:
			// The progress row shows joiningList. onFinished clicks this same row after a join
			// broadcast.
			setVisibilityView(v_select_progress, tv_select_progress, joiningList, lv_joiningList, join_searchView);
			tv_point_progress_num.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			adapterRefresh();
			break;
		case R.id.rl_pointselect_join:
			setVisibilityView(v_select_join, tv_select_join, waitList, lv_waitList, progress_searchView);
			tv_point_progress_num.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			adapterRefresh();
			break;
		case R.id.rl_pointselect_end:
			setVisibilityView(v_select_end, tv_select_end, endList, lv_endList, end_searchView);
			tv_point_progress_num.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			adapterRefresh();
			break;

		case R.id.tv_add_code:
			if (token == null || "".equals(token)) {
				showDialog();
			} else {
				Intent intent = new Intent(getActivity(), AddCodeActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.iv_yicanjia:
			if (token == null || "".equals(token)) {
				showDialog();
			} else {
				Intent ranking = new Intent(getActivity(), RankingActivity.class);
				startActivity(ranking);
			}
			break;
        case R.id.iv_daishenhe:
            T.toast("活动正在审核中，请耐心等待~");
            break;
		default:
			break;
		}
	}

	/**
	 * Only raises the flag after 500 ms. The tab actually switches in mCallBack.onFinished, after
	 * the next getInfo that onResume starts.
	 */
	public void setJoin() {
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ispointJoin = true;
			}
		}, 500);
    }

	/**
	 * Reply to the /upnoticestatus post in showDialog2. Only a non-200 code has an effect, a
	 * failure toast, and the other callbacks do nothing.
	 */
	private Callback.CommonCallback<String> hbCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String arg0) {
			RegisterRequestJson response = new Gson().fromJson(arg0, RegisterRequestJson.class);
			int code = response.getCode();

			if (code != 200) {
				T.toast("参加失败");
			}
		}

	};
	/**
	 * Reply to the /getnoticelist post in onResume. It updates only the red dot, and code 300 or
	 * any other code leaves it unchanged.
	 */
	private Callback.CommonCallback<String> noticeCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onSuccess(String arg0) {
			NoticeJsonInfo dataInfo = new Gson().fromJson(arg0, NoticeJsonInfo.class);
			int code = dataInfo.getCode();
			switch (code) {
			case 200:
				// Only the first notice in the result is checked. An islook of 0 shows the red
				// dot, and any other value or no notice at all hides it.
				if (dataInfo.getNoticeDataInfo().getResult().isEmpty()) {
					rl_red.setVisibility(View.GONE);
					break;
				}
				int islook = dataInfo.getNoticeDataInfo().getResult().get(0).getIslook();
				if (islook == 0) {
					rl_red.setVisibility(View.VISIBLE);
				} else {
					rl_red.setVisibility(View.GONE);
				}
				break;
			case 300:
				break;
			}
		}
	};
	/**
	 * Makes exactly one tab look selected. Every indicator, label, list view and search view is
	 * first reset, and only the given ones are then shown, so any of the four combinations leaves
	 * a single tab active. cacheList is refilled with the given list before the adapters are
	 * notified.
	 */
	private void setVisibilityView(View view, TextView tv, List<ActivityListInfo> list, XListView listview,
			CommolySearchView<ActivityListInfo> searchview) {
		v_select_all.setVisibility(View.INVISIBLE);
		v_select_progress.setVisibility(View.INVISIBLE);
		v_select_join.setVisibility(View.INVISIBLE);
		v_select_end.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);// _______下方滚动条
		tv_select_all.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_select_progress.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_select_join.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv_select_end.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
		tv.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));// _______颜色
		if (!cacheList.isEmpty()) {
			cacheList.clear();
		}
		cacheList.addAll(list);
		lv_activity.setVisibility(View.GONE);
		lv_waitList.setVisibility(View.GONE);
		lv_endList.setVisibility(View.GONE);
		lv_joiningList.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		all_searchView.setVisibility(View.GONE);
		join_searchView.setVisibility(View.GONE);
		progress_searchView.setVisibility(View.GONE);
		end_searchView.setVisibility(View.GONE);
		searchview.setVisibility(View.VISIBLE);
		adapterRefresh();
	}

	/**
	 * The button labeled as positive only dismisses. The negative one posts the aid field as "AId"
	 * to /upnoticestatus and reports the reply through hbCallBack.
	 */
	private void showDialog2() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("您确定要参加该活动吗?");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Map<String, Object> map = new HashMap<>();
				map.put("AId", aid + "");

				XUtil.md5Post("/upnoticestatus", map, hbCallBack, T.getIMEI());
				dialog.dismiss();

			}

		});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private int aid;
	private PointBaseAdapter activityadapter;

	/**
	 * Used wherever an action needs a login and the token field is null or empty. That field is
	 * refreshed in onResume, so after the user logs in and returns, the same checks pass without
	 * rebuilding the fragment.
	 */
	public void showDialog() {
		// 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 设置Title的内容
		builder.setTitle("请登陆");
		// 设置Content来显示一个信息
		builder.setMessage("您尚未登陆,登陆后可以获取更多权限~");
		// 设置不可取消掉
		builder.setCancelable(false);
		// 设置一个PositiveButton
		builder.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(login);
			}
		});
		// 设置一个NegativeButton
		builder.setNegativeButton("我想再看看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// 显示出该对话框
		builder.create().show();
	}
}
