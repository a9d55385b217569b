/*
 * Shows the check-in calendar and lets the user sign in once a day. On create it requests the
 * check-in history, marks every returned day on the SignCalendar, and switches to the signed-in
 * view if the latest check-in is today. Tapping the sign button posts the check-in, and a success
 * reply marks today and shows innum + 1 as the day count. Both replies add dates to the shared
 * list and re-mark the whole list, and both share one loading dialog field. A local SQLite store
 * is opened on create and closed on destroy.
 */
package com.example.insai.signdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.MySignInfo;
import com.example.insai.bean.MySignJson;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.dao.DBManager;
import com.example.insai.dao.sqlit;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SignDateActivity extends Activity {

	public static final int COLOR_BG_TEXT = Color.parseColor("#FF0033");

	/**
	 * Parses the reply as a RegisterRequestJson and logs it, also logging the server message when
	 * the code is not 200.
	 */
	private static Callback.CommonCallback<String> sCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int i = year + month + day;
			Gson gson = new Gson();
			RegisterRequestJson rri = gson.fromJson(result, RegisterRequestJson.class);
			Log.i("result", result);
			if (rri.getCode() != 200) {
				Log.i("message", rri.getMessage());
			}
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}
	};

	private SignCalendar calendar;
	private TextView popupwindow_calendar_month;
	private String date = null;
	/**
	 * Dates in yyyy-MM-dd form that accumulate across both callbacks and query; each addMarks call
	 * is given the whole list, not just the new dates.
	 */
	private List<String> list = new ArrayList<String>();
	private ArrayList<String> listDate = new ArrayList<String>();
	/**
	 * Set by query when a stored row has today's date.
	 */
	boolean isinput = false;
	DBManager dbManager ;
	private String today=null;

	private String token;
	/**
	 * Number of signed-in days passed by the caller. It must be present before mCallBack runs,
	 * because innum + 1 unboxes it.
	 */
	private Integer innum;
	private TextView tv_qiandaodays;
	private RelativeLayout rl_click_qiandao;
	private RelativeLayout rl_yiqiandao;
	private LoadingDialog dialog;
	private RelativeLayout rl_sign_back;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signdate);
		setStatusBar();
		dbManager = new DBManager(this);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		//获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		today = formatter.format(curDate);
		 token = SPUtil.getString(SignDateActivity.this, "token");
		//签到天数
		Intent intent = getIntent();
		 innum = (Integer) intent.getSerializableExtra("innum");

		tv_qiandaodays = (TextView) findViewById(R.id.tv_qiandaodays);
		rl_yiqiandao = (RelativeLayout) findViewById(R.id.rl_yiqiandao);
		rl_click_qiandao = (RelativeLayout) findViewById(R.id.rl_click_qiandao);

		//点击签到按钮
		rl_click_qiandao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog replaces the field on each tap, so the callbacks close whichever
				// dialog was opened last.
				dialog = new LoadingDialog(SignDateActivity.this, "加载中...");
				dialog.show();
				// Closes the dialog after 3 seconds even if the request has not yet answered.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.close();
					}
				}, 3000);

				// The request asks for 20 points with type 2.
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("integral","20");
				map.put("type","2");

				XUtil.md5Post("/insertuserintegral", map, mCallBack, T.getIMEI());
			}

		});

		//点击返回按钮
		rl_sign_back = (RelativeLayout) findViewById(R.id.rl_sign_back);
		rl_sign_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date
					.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
					date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}
		// Clears the marks before the history request so that only the server's dates are marked.
		cleanAll();


		// This dialog is closed by SDCallBack.onFinished, whether the history request succeeds or
		// fails.
		dialog = new LoadingDialog(this, "加载中...");
		dialog.show();

		Map<String, Object> map = new HashMap<String, Object>();

		XUtil.md5Post("/getcheckInlist", map, SDCallBack, T.getIMEI());


		// 监听日历切换的年月
		calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {

			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");

			}
		});

	}

	/**
	 * A 6 by 7 grid of date keys that setMarker looks up in marksMap.
	 */
	private String[][] dates=new String[6][7];
	private float tb;
	private Map<String, Integer> marksMap = new HashMap<String, Integer>();

	/**
	 * 标记当前位置
	 */
	private void setMarker(RelativeLayout group, int i, int k) {
		// Treats the child at index 1 as the marker view. A cell whose date has no entry in
		// marksMap loses that child, and a marked cell gains a 2 * tb square image only if it has
		// no second child yet, so repeated calls do not stack markers.
		int childCount = group.getChildCount();
		if (marksMap.get(dates[i][k])==null) {
			if (childCount > 1) {
				View view = group.getChildAt(1);
				group.removeView(view);
			}
			return;
		}
		if (childCount < 2) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (tb * 2), (int) (tb * 2));
			params.setMargins(0, 0, 1, 1);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView flag = new ImageView(this);
			flag.setImageResource(marksMap.get(dates[i][k]));
			flag.setLayoutParams(params);
			flag.setBackgroundResource(R.drawable.calendar_bg_tag);
			group.addView(flag);
		}
	}

	/**
	 * 添加
	 */
	public void add(String date) {
		ArrayList<sqlit> persons = new ArrayList<sqlit>();
		// Stores one row with the given date and the text "true".
		sqlit person = new sqlit(date, "true");
			persons.add(person);

		dbManager.add(persons);
	}

	/**
	 * 查询所有数据
	 */
	public void query() {
		// Reads every stored row, appends its date to list and then marks the whole list, so
		// calling it twice adds each date twice.
		List<sqlit> persons = dbManager.query();
		for (sqlit person : persons) {
			list.add(person.date);
			if(today.equals(person.getDate())){
				isinput=true;
			}
		}
		calendar.addMarks(list, 0);
	}




private List<MySignInfo> signDateInfos = new ArrayList<>();

	private Callback.CommonCallback<String>  SDCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String s) {
			Log.i("signInfo", s);
			Gson gson = new Gson();
			MySignJson sign = gson.fromJson(s, MySignJson.class);
			if (sign.getCode() == 200) {
				sign.getData().getNum();
				// The last entry is taken as the most recent check-in, so the server is expected to
				// return them in time order. A user who never signed in has none to mark.
				signDateInfos = sign.getData().getResult();
				if (signDateInfos.isEmpty()) {
					return;
				}
				//最后签到日期
				MySignInfo mySignInfo = signDateInfos.get(signDateInfos.size() - 1);
				Log.i("qiandaolist", mySignInfo.toString());
				// Takes the first 10 characters of the check-in time as its yyyy-MM-dd day, so the
				// time must be at least that long.
				String date = mySignInfo.getCheckintime().substring(0, 10);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				//系统当前时间
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				Log.i("qiandaolist", date);
				Log.i("qiandaolist2", today);

				// Matching only by string means both values must use the same zero-padded
				// yyyy-MM-dd form.
				if (today.equals(date)) {
					Log.i("qiandaolist", "已签到");
					rl_click_qiandao.setVisibility(View.GONE);
					rl_yiqiandao.setVisibility(View.VISIBLE);
					// String.valueOf prints "null" when the intent carried no innum.
					tv_qiandaodays.setText("" + String.valueOf(innum));
					// This is a static field, so the new colour applies to every SignCalendar
					// instance drawn afterwards.
					SignCalendar.COLOR_TX_THIS_DAY = Color.parseColor("#19d9bc");

				}

				for (MySignInfo info : signDateInfos) {
					String checkintime = info.getCheckintime();

					String substring = checkintime.substring(0, 10);
					try {

						SimpleDateFormat df =   new SimpleDateFormat("yyyy-MM-dd");

						// Parsing and formatting again rewrites each day as yyyy-MM-dd before it
						// is marked. An entry that does not parse is logged and skipped.
						Date day = df.parse(substring);

						list.add(df.format(day));

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
				calendar.addMarks(list, 0);

			}


		}

		@Override
		public void onError(Throwable throwable, boolean b) {

		}

		@Override
		public void onCancelled(Callback.CancelledException e) {

		}

		@Override
		public void onFinished() {
			// Closes the dialog through the shared field, which a sign tap may have replaced in
			// the meantime.
			dialog.close();
		}
	};

	//签到
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Log.i("dateresult", result);
			Gson gson = new Gson();
			RegisterRequestJson rri = gson.fromJson(result, RegisterRequestJson.class);
			// Both codes 200 and 1013 lead to the signed-in view; any other code only shows the
			// server message.
			if (rri.getCode() == 200 || rri.getCode() == 1013) {

				rl_click_qiandao.setVisibility(View.GONE);
				rl_yiqiandao.setVisibility(View.VISIBLE);
				// Shows the count one higher than innum, because this check-in is not included in
				// the value passed in.
				tv_qiandaodays.setText("" + (innum + 1));
				SignCalendar.COLOR_TX_THIS_DAY = Color.parseColor("#19d9bc");

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				//获取当前时间
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				// Adding today to the shared list keeps the earlier history marks when the list is
				// marked again.
				list.add(str);
				calendar.addMarks(list, 0);
			} else {
				T.toast(rri.getMessage());
			}

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			dialog.close();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			dialog.close();
		}

		@Override
		public void onFinished() {
			dialog.close();
		}
	};

	/**
	 * 清除所有
	 */
	public void cleanAll() {
    	calendar.removeAllMarks();
	}

	@Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Closes the store opened in onCreate.
    	dbManager.closeDB();
	}

	private void setStatusBar() {

		StatusBarUtils.setColor(this, getResources().getColor(R.color.header_bg));
	}
}
