/*
 * Drives the home screen: it shows the chosen exercise routine, the experience total, check-in
 * count, open task count, perfect score, sign-in state and an unread-notice dot, and sends each
 * tile tap to another screen. onCreateView binds the views once and resolves the routine id and
 * name from SharedPreferences. When no id is stored, it seeds a default routine and its five
 * built-in actions into the local database, then refreshes the label from the server keyword list.
 * onResume reloads preferences, fetches the integral and newest notice when a token exists, and
 * reloads the cached action list from the database. The start button picks a screen from that
 * cached list, the files checkSport finds and the "Isvideo" flag, fetching the list through
 * requestActionList and sportCallBack when none is cached.
 */
package com.example.insai.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.AlarmListActivity;
import com.example.insai.activity.ExpActivity;
import com.example.insai.activity.GetSportListActivity;
import com.example.insai.activity.InfoActivity;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MainActivity;
import com.example.insai.activity.StartSportActivity;
import com.example.insai.activity.NoticeActivity;
import com.example.insai.activity.ProgrammeActivity;
import com.example.insai.activity.SportListActivity;
import com.example.insai.activity.TaskActivity;
import com.example.insai.activity.TeacheOneActivity;
import com.example.insai.activity.VideoViewActivity;
import com.example.insai.bean.ActivityInfo;
import com.example.insai.bean.ActivityJson;
import com.example.insai.bean.NoticeInfo;
import com.example.insai.bean.NoticeJsonInfo;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.bean.ScoreInfo;
import com.example.insai.bean.ScoreJson;
import com.example.insai.bean.ScroeDetailInfo;
import com.example.insai.bean.SportInfo;
import com.example.insai.bean.SportJsonInfo;
import com.example.insai.bean.SportLibraryBean;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.signdate.SignDateActivity;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.example.insai.utils.handle_http.XhttpCallBack;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

// 首页

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	RelativeLayout clock_rl;
	private static TextView tv_pay;

	private RelativeLayout rl_red, rl_sign_red, rl_huodong, rl_task, bt_start_sport, ll_share, rl_sportName;
	private LinearLayout rl_cishu, rl_exp, pay_rl;
	private TextView chronometer, tv_two, tv_one;
	RelativeLayout rl_notice;
	private Context mContext;
	private View rootView;
	private TextView tv_sportName, tv_lxqd, tv_jinyanzhi, tv_cishu, tv_problemNum, tv_perfectscore;
	private DbManager db;
	private String token;
	private int data;
	/**
	 * Static reference to the most recent instance, set in onCreateView; it keeps pointing at that
	 * fragment until another view is created.
	 */
	public static HomeFragment mInstance = null;
	Gson gson = new Gson();
	ArrayList<String> arrayList = new ArrayList<>();
	/**
	 * Selected routine id, read from the "sportId" preference; 0 means none is stored and is
	 * replaced by 19 in onCreateView, while 16 always takes the video branch of the start button.
	 */
	private int sportId = 0;
	int length = 0;
	/**
	 * Loaded from the "isClean" preference, and set to false whenever a sport screen is started
	 * for a result.
	 */
	private boolean isClean;
	private int perfectscore;
	private LoadingDialog dialog;
	private String sportname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Publishes this instance and creates a new loading dialog every time the view is
		// requested, even when rootView is reused.
		mInstance = this;
		dialog = new LoadingDialog(getActivity(), "加载中...");
		sportId = SPUtil.getInt(x.app(), "sportId");

		sportname = SPUtil.getString(x.app(), "sportname");
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home, container, false);
			clock_rl = (RelativeLayout) rootView.findViewById(R.id.clock_rl);// 闹钟
			pay_rl = (LinearLayout) rootView.findViewById(R.id.pay_rl);// 签到
			rl_exp = (LinearLayout) rootView.findViewById(R.id.rl_exp);// 经验值
			rl_notice = (RelativeLayout) rootView.findViewById(R.id.rl_notice);// 消息
			rl_task = (RelativeLayout) rootView.findViewById(R.id.rl_task);// 任务
			rl_huodong = (RelativeLayout) rootView.findViewById(R.id.rl_huodong);// 活动
			rl_red = (RelativeLayout) rootView.findViewById(R.id.rl_red);// 消息小红点
			rl_cishu = (LinearLayout) rootView.findViewById(R.id.rl_cishu);// 累计打卡
			rl_sportName = (RelativeLayout) rootView.findViewById(R.id.rl_sportName);
			rl_sign_red = (RelativeLayout) rootView.findViewById(R.id.rl_sign_red);// 签到小红点
			tv_sportName = (TextView) rootView.findViewById(R.id.tv_sportName);// 运动名称
			tv_lxqd = (TextView) rootView.findViewById(R.id.tv_lxqd);// 连续签到
			tv_problemNum = (TextView) rootView.findViewById(R.id.tv_problemNum);// 问题数量
			bt_start_sport = (RelativeLayout) rootView.findViewById(R.id.bt_start_sport);
			ll_share = (RelativeLayout) rootView.findViewById(R.id.ll_share);// 分享

			tv_perfectscore = (TextView) rootView.findViewById(R.id.tv_perfectscore);// 完美指数
			tv_jinyanzhi = (TextView) rootView.findViewById(R.id.tv_jinyanzhi);// 经验值
			tv_cishu = (TextView) rootView.findViewById(R.id.tv_cishu);
			rl_cishu = (LinearLayout) rootView.findViewById(R.id.rl_cishu);
			rl_cishu.setOnClickListener(this);
			bt_start_sport.setOnClickListener(this);
			clock_rl.setOnClickListener(this);
			rl_notice.setOnClickListener(this);
			ll_share.setOnClickListener(this);
			rl_sportName.setOnClickListener(this);
			pay_rl.setOnClickListener(this);
			rl_task.setOnClickListener(this);
			rl_huodong.setOnClickListener(this);
			rl_cishu.setOnClickListener(this);
			rl_exp.setOnClickListener(this);
			db = ((XutilsApplication) x.app()).getDbManager();
			token = SPUtil.getString(getActivity(), "token");
			setStatusBar();
			// 新用户首次进入时引导页面
			if (SPUtil.getBoolean(x.app(), "teachFirstRun", true)) {
				// The flag is cleared before the guide starts, so the guide opens only on the
				// first run recorded in preferences, even if this view is rebuilt.
				SPUtil.put(x.app(), "teachFirstRun", false);
				Intent intent = new Intent(getActivity(), TeacheOneActivity.class);
				startActivity(intent);
			}
			isClean = SPUtil.getBoolean(x.app(), "isClean");
		}
		// Re-read outside the first-time block so a routine chosen on another screen shows
		// whenever the view is created again; an id with no case here leaves the label as it was
		// until the preference or the server list sets it.
		sportId = SPUtil.getInt(x.app(), "sportId");
		switch (sportId) {
		case 14:
			tv_sportName.setText("第九套广播体操");
			break;
		// With no stored id, the default routine 19 is saved with its name and its five built-in
		// actions are written to the database, so the start button has a local list before any
		// network call; onResume sets the label for this case from "sportname".
		case 0:
			sportId = 19;
			/**
			 * 保存基础版到本地库
			 */
			SPUtil.put(x.app(), "sportId", sportId);
			SPUtil.put(x.app(), "sportname", "基础版工间操(新)");
			addLocalInfo();
			break;

		case 16:
			tv_sportName.setText("陈明办公室六步操(非体感)");
			break;

		case 24:
			tv_sportName.setText("第一套戏曲广播体操");
			break;
		case 17:
			tv_sportName.setText("陈明办公室六步操(体感)");

			break;
		case 18:
			tv_sportName.setText("第八套广播体操");

			break;
		case 19:
			tv_sportName.setText("基础版工间操(新)");
			break;
		case 20:
			tv_sportName.setText("强化版工间操");
			break;
		case 21:
			tv_sportName.setText("颈部版工间操");
			break;
		case 22:
			tv_sportName.setText("肩部版工间操");
			break;
		case 23:
			tv_sportName.setText("躯干版工间操");
			break;
		}
		sportname = SPUtil.getString(x.app(), "sportname");
		// A missing or empty stored name falls back to the default routine's name and saves it, so
		// onResume always has a name to show.
		if (sportname == null || sportname.isEmpty() || sportname.equals("")) {
			sportname = "基础版工间操(新)";
			tv_sportName.setText(sportname);
			SPUtil.put(x.app(), "sportname", sportname);
		}
		// Keyword type "4" is the list searched for the current sportId; when offline the label
		// stays as stored.
		if (T.hasNetwork()) {
			requestSportLibraryList("4");
		}

		return rootView;
	}

	/**
	 * Requests the user's integral summary with an empty parameter map; mCallBack fills the
	 * experience, check-in, task and sign-in views from the reply.
	 */
	private void getuserIntegral() {
		Map<String, Object> map = new HashMap<>();
		XUtil.md5Post("/getuserintegral", map, mCallBack, T.getIMEI());

	}

	/**
	 * Handles the integral reply; only code 200 changes state, storing the summary in info (read
	 * by showExp) and innum (passed to SignDateActivity) before filling the counters.
	 */
	private CommonCallback<String> mCallBack = new CommonCallback<String>() {

		@Override
		public void onSuccess(String string) {
			Gson gson = new Gson();
			ScoreJson scoreJson = gson.fromJson(string, ScoreJson.class);
			Log.i("scoreResult", string);
			if (scoreJson.getCode() == 200) {
				info = scoreJson.getData();
				innum = info.getInnum();
				List<ScroeDetailInfo> scroeDetailInfos = scoreJson.getData().getResult();
				// Counts detail entries with a nonzero jf; the open task number shown is 4 minus
				// that count, floored at 0, so two nonzero entries show 2 and five show 0.
				int count = 0;
				for (int i = 0; i < scroeDetailInfos.size(); i++) {
					if (scroeDetailInfos.get(i).getJf() != 0) {
						count = count + 1;
					}

				}

				tv_jinyanzhi.setText(String.valueOf(info.getIntegraltotal()));
				tv_cishu.setText(String.valueOf(info.getNum()));
				if (4 - count > 0) {
					tv_problemNum.setText(String.valueOf(4 - count));
				} else {
					tv_problemNum.setText("0");
				}
				List<ScroeDetailInfo> result = scoreJson.getData().getResult();
				// Any entry of type 2 marks the user as signed in: the sign red dot is hidden and
				// the label changed; if none matches, the sign views keep their current state.
				for (int i = 0; i < result.size(); i++) {
					if (result.get(i).getType() == 2) {
						rl_sign_red.setVisibility(View.GONE);
						tv_lxqd.setText("已签到");
					}
				}
			} else if (scoreJson.getCode() == 5000 || scoreJson.getCode() == 5001) {
				// Codes 5000 and 5001 show the server message; any other code, and every error,
				// leaves the views unchanged.
				T.toast(scoreJson.getMessage());
			}

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// 失败

		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onCancelled(CancelledException arg0) {
		}

	};
	/**
	 * activityData is filled by nCallBack, and info and innum by mCallBack; they stay null or 0
	 * until a successful reply arrives.
	 */
	private ActivityInfo activityData;
	private ScoreInfo info;
	private int innum;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Main");
	}

	/**
	 * Runs on every return to this screen: it warns when offline and reloads the routine id, name,
	 * token and perfect score from preferences. Only when a token exists does it request the
	 * integral and the newest notice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Main");
		if (!T.hasNetwork()) {
			T.toast("当前没有网络,请检查网络设置");
		}
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		data = year + month + day;
		sportname = SPUtil.getString(x.app(), "sportname");
		sportId = SPUtil.getInt(x.app(), "sportId");
		tv_sportName.setText(sportname);

		int timelong = 0;
		timelong = SPUtil.getInt(x.app(), "signDate");
		token = SPUtil.getString(getActivity(), "token");
		// "fperfectscore" is shown as the perfect score and also chooses the share text in
		// showShare.
		perfectscore = SPUtil.getInt(x.app(), "fperfectscore");

		tv_perfectscore.setText(String.valueOf(perfectscore));
		Log.i("token2", String.valueOf(token));
		if (token != null && !token.equals("")) {
			getuserIntegral();
			// 查询公告
			Map<String, Object> map = new HashMap<>();
			map.put("pagecurrent", "1");
			map.put("pagesize", "1");
			map.put("type", "1");
			XUtil.md5Post("/getnoticelist", map, noticeCallBack, T.getIMEI());
		}
		// 检查当前动作是否在本地
		try {
			// Reloads the cached action list that onClick and sportCallBack check; on a
			// DbException the previous list is kept. The start button treats null and empty alike.
			sportDbInfos = db.selector(SportListDBInfo.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private CommonCallback<String> noticeCallBack = new CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			NoticeJsonInfo fromJson = gson.fromJson(result, NoticeJsonInfo.class);
			if (fromJson.getCode() == 200) {
				// Only the single notice requested in onResume (page 1, size 1) is checked. An
				// islook of 0 shows the unread red dot; with no notice at all none is unread.
				List<?> notices = fromJson.getNoticeDataInfo().getResult();
				int islook = notices.isEmpty() ? 1 : ((NoticeInfo) notices.get(0)).getIslook();
				if (islook == 0) {
					rl_red.setVisibility(View.VISIBLE);
				} else {
					rl_red.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onCancelled(CancelledException arg0) {
		}

	};
	private boolean video = false;
	/**
	 * Holds the last action list fetched by sportCallBack; addLocalInfo builds its own local list
	 * of the same name instead.
	 */
	private List<SportInfo> sportinfos = new ArrayList<>();

	/**
	 * Seeds routine 19 with five built-in actions, writing each to SportListDBInfo and to
	 * AllSportListDBInfo under keyPlace "19"; bt_text is copied only into the second table.
	 */
	private void addLocalInfo() {
		List<SportInfo> sportinfos = new ArrayList<>();
		SportInfo sportInfo001 = new SportInfo(55, "055仰头望掌",
				1,
				2313,
				16, "https://res.example:830//Resources/action/2017041817510722.jpg",
				"http://app.example:809//Resources/action/2017041817520877.mp4", "颈部、肩部",
				"1.仰头时保持身体平衡；2.双手尽量向上方伸展，同时颈部尽量后仰。", "立即下载", 0);
		SportInfo sportInfo002 = new SportInfo(59,
				"059L字伸展",
				1,
				2313,
				16, "https://res.example:830//Resources/action/2017041818165093.jpg",
				"http://app.example:809//Resources/action/2017041818181537.mp4", "肩部",
				"1.拉伸时上臂始终贴紧身体；2.手肘向后时吸气，还原时呼气。", "立即下载", 0);
		SportInfo sportInfo003 = new SportInfo(62, "062体侧运动2",
				1,
				2250,
				16, "https://res.example:830//Resources/action/2017041818323043.jpg",
				"http://app.example:809//Resources/action/2017041818324583.mp4", "腰背部、腹部",
				"1.侧屈时两腿自立，上体不要前倾或后仰或顶髋；2.避免用力过猛拉伤肌肉。", "立即下载", 0);
		SportInfo sportInfo004 = new SportInfo(69, "069徒手深蹲",
				1,
				2250,
				16, "https://res.example:830//Resources/action/2017041819083262.jpg",
				"http://app.example:809//Resources/action/2017041819084617.mp4", "腰背部、大腿前部",
				"1.保持挺胸收腹，腰背保持自立；2.下蹲后应尽量保持与地面平行。", "立即下载", 0);
		SportInfo sportInfo005 = new SportInfo(70, "070原地踏步",
				1,
				2250,
				16, "https://res.example:830//Resources/action/2017041819121517.jpg",
				"http://app.example:809//Resources/action/2017041819131820.mp4", "全身",
				"1.踏步时脚掌先落地；2.注意调整呼吸均匀。", "立即下载", 0);
		sportinfos.add(sportInfo001);
		sportinfos.add(sportInfo002);
		sportinfos.add(sportInfo003);
		sportinfos.add(sportInfo004);
		sportinfos.add(sportInfo005);
		for (SportInfo sportInfo : sportinfos) {

			try {

				SportListDBInfo info = new SportListDBInfo();
				info.setId(sportInfo.getId());
				info.setName(sportInfo.getName());
				info.setGif(sportInfo.getGif());
				info.setInterval(sportInfo.getInterval());
				info.setNum(sportInfo.getNum());
				info.setPlace(sportInfo.getPlace());
				info.setPng(sportInfo.getPng());
				info.setProfiles(sportInfo.getProfiles());
				info.setType(sportInfo.getType());
				AllSportListDBInfo allSportListDBInfo = new AllSportListDBInfo();
				allSportListDBInfo.setId(sportInfo.getId());
				allSportListDBInfo.setName(sportInfo.getName());
				allSportListDBInfo.setGif(sportInfo.getGif());
				allSportListDBInfo.setInterval(sportInfo.getInterval());
				allSportListDBInfo.setNum(sportInfo.getNum());
				allSportListDBInfo.setPlace(sportInfo.getPlace());
				allSportListDBInfo.setPng(sportInfo.getPng());
				allSportListDBInfo.setProfiles(sportInfo.getProfiles());
				allSportListDBInfo.setType(sportInfo.getType());
				allSportListDBInfo.setBt_text(sportInfo.getBt_text());
				allSportListDBInfo.setKeyPlace("19");
				SPUtil.put(x.app(), "sportId", 19);
				db.save(allSportListDBInfo);
				db.save(info);

			} catch (DbException e) {
				// A failed save skips only that action, so the tables can end with fewer than five
				// rows, and rows already saved stay.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the keyword list of the given type. For type "4" it finds entries whose id equals
	 * the current sportId and copies each label and Isvideo flag into the view and preferences, so
	 * with several matches the last one wins.
	 */
	private void requestSportLibraryList(String type) {
		Map<String, Object> map = T.getMap();
		map.put("Type", type);
		XUtil.md5Post("/GetMovementKeyWord", map, new XhttpCallBack<SportLibraryBean>() {

			@Override
			public void onSuccess(SportLibraryBean result) {
				super.onSuccess(result);
				Log.i("Programmeresult", result.getData().toString());
				if (result.getCode() == 200) {
					List<SportLibraryBean.DataBean.ResultBean> resultList = result.getData().getResult();

					for (final SportLibraryBean.DataBean.ResultBean resultBean : resultList) {
						if ("4".equals(type)) {
							if (sportId == (resultBean.getId())) {
								// The update is posted through mhHandler with no delay, so it runs
								// on that handler's thread after this loop rather than inside it.
								mhHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										tv_sportName.setText(resultBean.getLabel());
										SPUtil.put(x.app(), "Isvideo", resultBean.getIsvideo());
										SPUtil.put(x.app(), "sportname", resultBean.getLabel());
									}
								}, 0l);
							}
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		}, T.getIMEI());

	}

	/**
	 * Serves only postDelayed calls; handleMessage adds nothing to the default behavior.
	 */
	Handler mhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		};
	};

	private int dayCount;

	/**
	 * Colors the host activity's status bar with the header color; it is called once, when the
	 * view is first built.
	 */
	private void setStatusBar() {
		StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.header_bg));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity; onClick uses it to start activities and send the broadcast.
		mContext = activity;
	}

	@Override
	public void onClick(View v) {

		// Each tile disables itself for 1000 ms before acting, so a quick double tap opens its
		// screen only once; a new Handler re-enables it.
		switch (v.getId()) {
		case R.id.clock_rl:
			clock_rl.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					clock_rl.setEnabled(true);
				}
			}, 1000);
			// 闹钟
			Intent intent = new Intent(mContext, AlarmListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.rl_notice:
			rl_notice.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_notice.setEnabled(true);
				}
			}, 1000);
			// 公告
			if (token != null && !"".equals(token)) {
				Intent notice = new Intent(getActivity(), NoticeActivity.class);
				mContext.startActivity(notice);
			} else {
				showDialog();
			}
			break;
		case R.id.ll_share:
			// Logged-in users share their day count, and getDate must run first because showShare2
			// reads dayCount. Users without a token get the score-based share from showShare, and
			// that path skips the 1000 ms lock.
			if (token != null && !token.equals("")) {
				ll_share.setEnabled(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						ll_share.setEnabled(true);
					}
				}, 1000);
				getDate();
				showShare2();
			} else {
				showShare();
			}

			break;
		case R.id.rl_cishu:
			rl_cishu.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_cishu.setEnabled(true);
				}
			}, 1000);
			// 近七日打卡运动
			if (token != null && !"".equals(token)) {
				Intent sport = new Intent(mContext, GetSportListActivity.class);
				mContext.startActivity(sport);
			} else {
				showDialog();
			}
			break;
		case R.id.rl_exp:
			rl_exp.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_exp.setEnabled(true);
				}
			}, 1000);
			// 经验值
			if (token != null && !"".equals(token)) {
				showExp();
			} else {
				showDialog();
			}
			break;
		case R.id.rl_huodong:
			// 活动
			rl_huodong.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_huodong.setEnabled(true);
				}
			}, 1000);
			// Swaps PointFragment into the main container and checks the matching bottom radio
			// button so the tab bar agrees, then sends a broadcast with a fixed action string; the
			// cast requires the host to be MainActivity.
			if(token!=null && !"".equals(token)){
				Fragment fragment = new PointFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.main_fragment_container, fragment);
				ft.commit();
				MainActivity mainActivity = (MainActivity) getActivity();
				final RadioButton rb = (RadioButton) mainActivity.findViewById(R.id.main_rb_news);
				rb.setChecked(true);
				mContext.sendBroadcast(new Intent("com.insai.broadcastreceiverregister.SENDBROADCAST"));
			}else{
				showDialog();
			}
			
			break;
		case R.id.rl_task:
			// 任务
			rl_task.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_task.setEnabled(true);
				}
			}, 1000);
			// 判断是否登陆
			if (token != null && !"".equals(token)) {
				Intent task = new Intent(mContext, TaskActivity.class);
				mContext.startActivity(task);
			} else {
				showDialog();
			}

			break;
		case R.id.pay_rl:
			pay_rl.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pay_rl.setEnabled(true);

				}
			}, 1000);
			// 签到
			if (token != null && !"".equals(token)) {
				Intent task = new Intent(mContext, SignDateActivity.class);
				// innum comes from the last integral reply and is 0 if no reply has arrived yet.
				task.putExtra("innum", innum);
				mContext.startActivity(task);
			} else {
				showDialog();
			}

			break;
		case R.id.rl_sportName:
			rl_sportName.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_sportName.setEnabled(true);

				}
			}, 1000);
			Intent sportName = new Intent(mContext, ProgrammeActivity.class);
			mContext.startActivity(sportName);
			break;
		case R.id.bt_start_sport:
			// 开始运动
			bt_start_sport.setEnabled(false);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					bt_start_sport.setEnabled(true);


				}
			}, 1000);
			// The token is re-read here so a login made since onResume is seen.
			token = SPUtil.getString(getActivity(), "token");
			Log.i("token", String.valueOf(token));
			if (token != null && !"".equals(token)) {
				// Sport 16, or a nonzero "Isvideo" flag, takes the video branch; other sports use
				// StartSportActivity with sportId as the request code, and onActivityResult
				// ignores that code.
				if ((sportId != 16) && SPUtil.getInt(x.app(), "Isvideo") == 0) {
					// With no cached actions the list is fetched first; sportCallBack saves it,
					// checks the files and then opens the screen this branch would have chosen.
					if (sportDbInfos == null || sportDbInfos.size() == 0) {
						dialog.show();
						requestActionList();
					} else {
						boolean checkSport = checkSport();
						if (!checkSport) {
							Intent startSport = new Intent(getActivity(), ProgrammeActivity.class);
							mContext.startActivity(startSport);
						} else {
							Intent startSport = new Intent(getActivity(), StartSportActivity.class);
							startActivityForResult(startSport, sportId);
							isClean = false;
						}
					}
				} else {
					if (sportDbInfos == null || sportDbInfos.size() == 0) {
						Intent sportList = new Intent(getActivity(), ProgrammeActivity.class);
						// Without cached actions the video branch opens the routine list preset to
						// id 19.
						sportList.putExtra("id", 19);
						mContext.startActivity(sportList);
					} else {
						boolean checkSport = checkSport();
						if (!checkSport) {
							Intent startSport = new Intent(getActivity(), ProgrammeActivity.class);
							mContext.startActivity(startSport);
						} else {
							Intent video = new Intent(getActivity(), VideoViewActivity.class);
							startActivity(video);
						}
					}
				}

			} else {
				if (sportDbInfos != null && sportDbInfos.size() != 0) {
					// As when logged in, missing files send either kind to ProgrammeActivity, and sport 16,
					// or a nonzero "Isvideo", plays in the video view.
					if ((sportId != 16) && SPUtil.getInt(x.app(), "Isvideo") == 0 && checkSport()) {
						Intent startSport = new Intent(getActivity(), StartSportActivity.class);
						startActivityForResult(startSport, 0);
						isClean = false;
					} else {
						boolean checkSport = checkSport();
						if (!checkSport) {
							Intent startSport = new Intent(getActivity(), ProgrammeActivity.class);
							mContext.startActivity(startSport);
						} else {
							Intent startSport = new Intent(getActivity(), VideoViewActivity.class);
							startActivityForResult(startSport, sportId);
							isClean = false;
						}
					}
				} else {
					// A user without a token and with no cached actions is sent to
					// SportListActivity with the current sportId.
					Intent sportList = new Intent(getActivity(), SportListActivity.class);
					sportList.putExtra("id", sportId);
					mContext.startActivity(sportList);
				}
			}
			break;
		}
	}

	/**
	 * Computes dayCount, the days since registration, for the share text. The stored
	 * "registertime" must hold at least 10 characters in yyyy-MM-dd form; those 10 with the dashes
	 * removed become yyyyMMdd and are parsed like today's date.
	 */
	private void getDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd"); // yyyyMMdd包涵了年份
		String date = sDateFormat.format(new Date());
		String registertime = SPUtil.getString(x.app(), "registertime").substring(0, 10)
				.replace("-", "");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date1 = null;
		try {
			date1 = simpleDateFormat.parse(registertime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Date date2 = null;
		try {
			date2 = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Counts whole days between the registration date and today. Both are parsed from
		// yyyyMMdd, so both fall at midnight, and dividing by 86,400,000 ms, rounded for the hour
		// of a daylight-saving change, gives the day count.
		// For example, two dates three days apart give 259,200,000 / 86,400,000 = 3.
		dayCount = (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 3600 * 24.0));
		Log.i("dayCount", String.valueOf(dayCount));

	}

	private List<SportListDBInfo> sportDbInfos = new ArrayList<>();

	/**
	 * Whatever screen returns, the label and sportId are reloaded from preferences, which picks up
	 * a routine chosen there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sportname = SPUtil.getString(x.app(), "sportname");
		sportId = SPUtil.getInt(x.app(), "sportId");
		tv_sportName.setText(sportname);

	}

	/**
	 * Returns true only when every cached action's gif file exists: the file name is the text
	 * after the last "/" of the gif URL, looked up in the game9666 folder of external storage. An
	 * empty list returns true, and the first missing file returns false.
	 */
	private boolean checkSport() {
		for (int i = 0; i < sportDbInfos.size(); i++) {
			String url = sportDbInfos.get(i).getGif();
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String path = Environment.getExternalStorageDirectory() + "/game9666/" + fileName;
			File file = new File(path);
			if (!file.exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置运动时间
	 */
	private void setLastSportTime() {
		// The minutes since the stored "endTime", plus one, are split into three-digit groups: a
		// 125,000 ms gap gives min = 2 + 1 = 3, so the first group is "003" and the second "000".
		// A zero endTime or a negative gap shows "000" in both fields.
		int endTime = SPUtil.getInt(x.app(), "endTime");
		Log.i("endTime", String.valueOf(endTime));

		Date startDate = new Date(System.currentTimeMillis());// 当前时间
		long startTime = startDate.getTime();
		int time = (int) startTime;
		Log.i("endTime", String.valueOf(time));
		int diff = time - endTime;
		int min = (diff / (60 * 1000)) + 1;
		int first = min % 1000;
		int secend = min / 1000 % 1000;
		int th = min % 1000000000 / 1000000;

		DecimalFormat df = new DecimalFormat("000");
		String one = df.format(first);
		String two = df.format(secend);
		String three = df.format(th);
		if (endTime == 0 || diff < 0) {
			tv_one.setText("000");
			tv_two.setText("000");
		} else {
			tv_one.setText(one);
			tv_two.setText(two);
		}

	}

	/**
	 * Login prompt used by each gated tile; it cannot be cancelled by back or an outside tap, and
	 * only the positive button opens LoginActivity.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请登陆");
		builder.setMessage("登录才可使用本功能哦~");
		builder.setCancelable(false);
		builder.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(login);
			}
		});
		builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();
	}

	/**
	 * 打开经验值页面
	 */
	private void showExp() {
		// Before the first integral reply info is null, so ExpActivity receives 0 instead of the
		// total.
		if (info == null) {
			Intent intent = new Intent(getActivity(), ExpActivity.class);
			intent.putExtra("exp", 0);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ExpActivity.class);
			intent.putExtra("exp", info.getIntegraltotal());
			startActivity(intent);
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// Builds the share for users without a token: a score of 80 or more puts the score in the
		// text, otherwise a generic line is used. The callback then overrides the type, text,
		// title and image for each platform name before the sheet opens.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("8H工间操");
		oks.setImageUrl("http://app.example/icon.png");
		oks.setTitleUrl("http://app.example/down.html");

		if (perfectscore >= 80) {
			oks.setText("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
			oks.setComment("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
		} else {
			oks.setText("拿着手机玩的体感工间操，有点意思~");
			oks.setComment("拿着手机玩的体感工间操，有点意思~");
		}

		oks.setUrl("http://app.example/down.html");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://app.example/down.html");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				// Each matched platform name gets a web-page share with the bundled share80 image,
				// except the last branch, which sets no image; unmatched names keep the defaults
				// set above.
				if ("Wechat".equals(platform.getName())) {
					// 微信好友
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					if (perfectscore >= 80) {
						paramsToShare.setText("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
					} else {
						paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					}
					paramsToShare.setTitle("8H工间操");
					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
				}
				if ("WechatMoments".equals(platform.getName())) {
					// 微信朋友圈
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					if (perfectscore >= 80) {
						paramsToShare.setTitle("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
						paramsToShare.setText("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
					} else {
						paramsToShare.setTitle("拿着手机玩的体感工间操，有点意思~");
						paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					}

					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
				}
				if ("WechatFavorite".equals(platform.getName())) {

					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					if (perfectscore >= 80) {
						paramsToShare.setText("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
					} else {
						paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					}

					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
					paramsToShare.setTitle("拿着手机玩的体感工间操，有点意思~");
				}
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

					if (perfectscore >= 80) {
						paramsToShare.setText("我做体感工间操得了" + perfectscore + "分，你也来试试吧~");
					} else {
						paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					}
					paramsToShare.setTitle("8H工间操");

				}

			}
		});

		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * 分享运动天数，登录用户分享后增加积分
	 */
	private void showShare2() {
		// Same share sheet as showShare, but the text reports dayCount, so getDate must have run
		// before this call.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("8H工间操");
		oks.setImageUrl("http://app.example/icon.png");
		oks.setTitleUrl("http://app.example/down.html");
		oks.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
		oks.setComment("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");

		oks.setUrl("http://app.example/down.html");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://app.example/down.html");

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if ("Wechat".equals(platform.getName())) {
					// 微信好友
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
					paramsToShare.setTitle("8H工间操");
					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
				}
				if ("WechatMoments".equals(platform.getName())) {
					// 微信朋友圈
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
					paramsToShare.setTitle("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
				}
				if ("WechatFavorite".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
					paramsToShare.setComment("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share80));
					paramsToShare.setTitle("8H工间操");
				}
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("我已经做了" + dayCount + "天的体感工间操，大家一起来试试吧~");
					paramsToShare.setTitle("8H工间操");
				}

			}
		});

		// 启动分享GUI
		oks.show(getActivity());
		// The integral call runs right after the sheet is shown, not from a share-completed
		// callback, so opening the sheet is enough to trigger it.
		if (token != null && !token.equals("")) {
			InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0, 0);
		}
	}

	/**
	 * 获取服务器签到状态
	 */
	private CommonCallback<String> sCallBack = new CommonCallback<String>() {

		// Codes 200 and 1013 are handled alike: the value computed as in onResume is stored under
		// "signDate" and the integral is refreshed so the sign views update; other codes show the
		// server message.
		@Override
		public void onSuccess(String result) {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int data = year + month + day;
			Gson gson = new Gson();
			RegisterRequestJson registerJson = gson.fromJson(result, RegisterRequestJson.class);
			Log.i("loginresult", result);
			if (registerJson.getCode() == 200 || registerJson.getCode() == 1013) {
				SPUtil.put(x.app(), "signDate", data);
				getuserIntegral();

			} else {
				T.toast(registerJson.getMessage());
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// 失败
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onCancelled(CancelledException arg0) {
		}

	};

	/**
	 * Nothing loads lazily here; loading happens in onCreateView and onResume.
	 */
	@Override
	protected void lazyLoad() {
	}

	/**
	 * Code 200 with data opens InfoActivity with activityAid 0, and code 200 without data tells
	 * the user there is no joined activity; any other code shows the server message. activityData
	 * is overwritten before the code is checked.
	 */
	private CommonCallback<String> nCallBack = new CommonCallback<String>() {

		@SuppressWarnings("static-access")
		@Override
		public void onSuccess(String result) {

			Gson gson = new Gson();
			ActivityJson fromJson = gson.fromJson(result, ActivityJson.class);
			activityData = fromJson.getData();
			if (fromJson.getCode() == 200) {
				// 活动进入
				if (activityData != null) {
					Intent huodong = new Intent(mContext, InfoActivity.class);
					huodong.putExtra("activityAid", 0);
					mContext.startActivity(huodong);
				} else {
					T.toast("您当前没有参加的活动");
				}
			} else {
				T.toast(fromJson.getMessage());
			}
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onCancelled(CancelledException arg0) {
		}

	};

	/**
	 * 请求服务器更新动作列表
	 */
	private void requestActionList() {
		// Asks for the action list of the current sportId; sportCallBack stores it and finishes
		// the start flow that the loading dialog waits on.
		Map<String, Object> map = new HashMap<>();
		map.put("id", sportId);
		XUtil.md5Post("/GetMovementlist", map, sportCallBack, T.getIMEI());
	}

	private CommonCallback<String> sportCallBack = new CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Log.i("infos", result);
			SportJsonInfo info = new Gson().fromJson(result, SportJsonInfo.class);
			if (info.getCode() == 200) {
				sportinfos = info.getSportDataInfo().getSportresult();
				try {
					// Rows for this sport are deleted by keyPlace before the fresh ones are
					// written, so repeated fetches replace rather than add to them; a DbException
					// in this block stops the rest of the flow.
					db.delete(AllSportListDBInfo.class, WhereBuilder.b("keyPlace", "=", sportId));
					for (SportInfo sportInfo : sportinfos) {

						AllSportListDBInfo allSportListDBInfo = new AllSportListDBInfo();
						allSportListDBInfo.setId(sportInfo.getId());
						allSportListDBInfo.setName(sportInfo.getName());
						allSportListDBInfo.setGif(sportInfo.getGif());
						allSportListDBInfo.setInterval(sportInfo.getInterval());
						allSportListDBInfo.setNum(sportInfo.getNum());
						allSportListDBInfo.setPlace(sportInfo.getPlace());
						allSportListDBInfo.setPng(sportInfo.getPng());
						allSportListDBInfo.setProfiles(sportInfo.getProfiles());
						allSportListDBInfo.setType(sportInfo.getType());
						allSportListDBInfo.setBt_text(sportInfo.getBt_text());
						allSportListDBInfo.setKeyPlace(String.valueOf(sportId));
						allSportListDBInfo.setIsvideo(sportInfo.getIsvideo());
						db.save(allSportListDBInfo);
					}
					try {
						// The SportListDBInfo table is rebuilt only when no list, or an empty one, was
						// loaded. It is cleared entirely first, so afterwards it holds just this
						// sport's actions.
						if (sportDbInfos == null || sportDbInfos.isEmpty()) {
							List<SportListDBInfo> cachersportDbInfos = new ArrayList<>();
							getSportListDbinfo(sportinfos, cachersportDbInfos);
							Log.i("getSportListDbinfo", cachersportDbInfos.toString());
							if (!cachersportDbInfos.isEmpty()) {
								db.delete(SportListDBInfo.class);
								for (SportInfo sportInfo : sportinfos) {
									SportListDBInfo sportListDbInfo = new SportListDBInfo();
									sportListDbInfo.setId(sportInfo.getId());
									sportListDbInfo.setName(sportInfo.getName());
									sportListDbInfo.setGif(sportInfo.getGif());
									sportListDbInfo.setInterval(sportInfo.getInterval());
									sportListDbInfo.setNum(sportInfo.getNum());
									sportListDbInfo.setPlace(sportInfo.getPlace());
									sportListDbInfo.setPng(sportInfo.getPng());
									sportListDbInfo.setProfiles(sportInfo.getProfiles());
									sportListDbInfo.setType(sportInfo.getType());
									sportListDbInfo.setIsvideo(sportInfo.getIsvideo());
									db.save(sportListDbInfo);
								}
							}
							try {
								// The table is read back so the file check and the screen choice
								// use what was actually saved.
								sportDbInfos = db.selector(SportListDBInfo.class).findAll();
							} catch (DbException e) {
								e.printStackTrace();
							}
							boolean checkSport = checkSport();
							if (!checkSport) {
								Intent startSport = new Intent(getActivity(), ProgrammeActivity.class);
								mContext.startActivity(startSport);
							} else {
								// checkSport returns true for an empty list, so this check keeps
								// an empty reload from opening StartSportActivity; in that case
								// nothing opens.
								if (!sportDbInfos.isEmpty()) {
									Intent startSport = new Intent(getActivity(), StartSportActivity.class);
									startActivityForResult(startSport, sportId);
									isClean = false;

								}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}

		// The loading dialog shown by onClick is closed on error, on cancel and in onFinished,
		// which follows success as well, so it closes whatever the reply.
		@Override
		public void onError(Throwable arg0, boolean arg1) {
			dialog.close();

		}

		@Override
		public void onFinished() {
			dialog.close();
		}

		@Override
		public void onCancelled(CancelledException arg0) {
			dialog.close();
		}
	};

	/**
	 * Converts each fetched action into a SportListDBInfo, appends it to the given list and
	 * returns that same list; the caller uses it to confirm there is something to save before
	 * clearing the table.
	 */
	private List<SportListDBInfo> getSportListDbinfo(List<SportInfo> sportinfos, List<SportListDBInfo> sportDbInfos)
			throws DbException {
		for (SportInfo sportInfo : sportinfos) {
			SportListDBInfo info = new SportListDBInfo();
			info.setId(sportInfo.getId());
			info.setName(sportInfo.getName());
			info.setGif(sportInfo.getGif());
			info.setInterval(sportInfo.getInterval());
			info.setNum(sportInfo.getNum());
			info.setPlace(sportInfo.getPlace());
			info.setPng(sportInfo.getPng());
			info.setProfiles(sportInfo.getProfiles());
			info.setType(sportInfo.getType());
			info.setIsvideo(sportInfo.getIsvideo());
			sportDbInfos.add(info);
		}
		return sportDbInfos;
	}

}
