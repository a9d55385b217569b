/*
 * Shows a paged points ranking for the activity id passed in the intent, in two tabs: an overall
 * list and a department list, each in its own XListView. The first overall page loads from init,
 * and mCallBack merges it into rankInfos and fills the header with the user's own name, points and
 * rank. The department tab makes two requests: /getuserext goes to userExtCallBack, which stores
 * company and department and then requests the department ranking for bumenCallBack. Both tabs
 * share one page counter and the tab flag, and onRefresh and onLoadMore read the flag to pick the
 * request and callback.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.GetUserInfo;
import com.example.insai.bean.GetUserInfoJson;
import com.example.insai.bean.RankDataInfo;
import com.example.insai.bean.RankInfo;
import com.example.insai.bean.RankJsonInfo;
import com.example.insai.ui.CustomDialog;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class RankingActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Rows of the overall ranking, shared by reference with zongAdapter; a page-1 response
	 * replaces the contents and later pages append to them.
	 */
	private List<RankInfo> rankInfos = new ArrayList<RankInfo>();
	/**
	 * Rows of the department ranking, shared by reference with bumenAdapter and filled by
	 * bumenCallBack in the same way.
	 */
	private List<RankInfo> bumenRankInfos = new ArrayList<RankInfo>();
	/**
	 * Data of the latest successful ranking response from either tab; only mCallBack reads it to
	 * fill the header.
	 */
	private RankDataInfo rankData;
	private Context mContext = null;
	private XListView rankListzong;// 总排名
	private XListView rankListbumen;// 部门排名
	private RankAdapter zongAdapter;
	private RankAdapter bumenAdapter;
	private String token;
	private String company = "";
	private String department = "";
	/**
	 * One page counter for both tabs. Tab clicks, onRefresh and userExtCallBack set it to 1,
	 * onLoadMore raises it before the request, and failures take it back. For example, at page 2 a
	 * load-more sends pagecurrent "3", and an error sets page back to 2.
	 */
	private int page = 1;
	/**
	 * 0 while the overall tab is shown and 1 for the department tab; onRefresh and onLoadMore pick
	 * their request by this value.
	 */
	private int tab = 0;
	/**
	 * Read from the "activityAid" intent extra and sent as "aid" with every ranking request.
	 */
	private Integer aid;
	private Handler handler;
	private ImageView rank_img;
	private TextView rank_name, rank_jifen, rank_paiming, tv_rank_title;
	private LoadingDialog dialog;
	private LinearLayout linlayout_rank_select;
	private ListView lv_group;
	private RelativeLayout rl_point_zong, rl_point_bumen; // 总部门标题
	private TextView tv_point_zong, tv_point_bu; // 总部门按选项
	private Integer orgid;
	/**
	 * Each list gets its adapter only once. The adapter keeps a reference to rankInfos or
	 * bumenRankInfos, so later pages update the list in place and only call notifyDataSetChanged.
	 */
	private boolean iszongfirst = true;
	private boolean isbumenfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		setStatusBar();
		aid = (Integer) getIntent().getSerializableExtra("activityAid");
		orgid = (Integer) getIntent().getSerializableExtra("orgid");
		token = SPUtil.getString(this, "token");
		init();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

			}
		};
		rank_img = (ImageView) findViewById(R.id.iv_rank_img);
		rank_name = (TextView) findViewById(R.id.tv_rank_name);
		rank_jifen = (TextView) findViewById(R.id.tv_rank_jifen);
		rank_paiming = (TextView) findViewById(R.id.tv_rank_paiming);
		tv_rank_title = (TextView) findViewById(R.id.tv_rank_title);
		linlayout_rank_select = (LinearLayout) findViewById(R.id.llayout_rank_select);
		rl_point_zong = (RelativeLayout) findViewById(R.id.rl_point_zong);
		rl_point_bumen = (RelativeLayout) findViewById(R.id.rl_point_bumen);
		tv_point_zong = (TextView) findViewById(R.id.tv_point_zong);
		tv_point_bu = (TextView) findViewById(R.id.tv_point_bu);
		// When orgid is 0 the tab selector is hidden, so only the overall list can be reached.
		if (orgid == 0) {
			linlayout_rank_select.setVisibility(View.GONE);
		}
		// Switching to the overall tab resets the page and tab, swaps the highlight colours and
		// reloads page 1. The new loading dialog is closed by mCallBack's onFinished or onError.
		rl_point_zong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				page = 1;
				tab = 0;
				rl_point_zong.setBackgroundColor(getResources().getColor(R.color.point_bumen));
				rl_point_bumen.setBackgroundColor(getResources().getColor(R.color.point_zong));
				tv_point_zong.setTextColor(getResources().getColor(R.color.text_bumen));
				tv_point_bu.setTextColor(getResources().getColor(R.color.text_zong));
				dialog = new LoadingDialog(RankingActivity.this, "加载中...");
				dialog.show();
				rankListzong.setVisibility(View.VISIBLE);
				rankListbumen.setVisibility(View.GONE);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("aid", aid);
				map.put("pagecurrent", "" + page);
				map.put("pagesize", "10");
				XUtil.md5Post("/getranklistnew", map, mCallBack, T.getIMEI());

			}
		});

		// Switching to the department tab resets the page and tab, swaps the colours and shows the
		// department list before its data arrives.
		rl_point_bumen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				page = 1;
				tab = 1;
				rl_point_zong.setBackgroundColor(getResources().getColor(R.color.point_zong));
				rl_point_bumen.setBackgroundColor(getResources().getColor(R.color.point_bumen));
				tv_point_zong.setTextColor(getResources().getColor(R.color.text_zong));
				tv_point_bu.setTextColor(getResources().getColor(R.color.text_bumen));
				dialog = new LoadingDialog(RankingActivity.this, "加载中...");
				dialog.show();
				// The posted runnable reads the dialog field when it runs, 2000 ms later, so it
				// closes whichever dialog is stored there by then.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.close();
					}
				}, 2000);
				rankListzong.setVisibility(View.GONE);
				rankListbumen.setVisibility(View.VISIBLE);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("aid", aid);
				map.put("pagecurrent", "" + page);
				map.put("pagesize", "10");
				// Only user info is fetched here; the department ranking request follows from
				// userExtCallBack once company and department are known.
				XUtil.md5Post("/getuserext", map, userExtCallBack, T.getIMEI());

			}
		});
	}

	/**
	 * Finds both lists, makes the back button finish the activity and starts the first overall
	 * load with the initial page of 1.
	 */
	private void init() {
		rankListzong = (XListView) findViewById(R.id.lv_rank_zong);
		rankListbumen = (XListView) findViewById(R.id.lv_rank_bumen);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The first overall page loads immediately. Both lists get this activity as their pull
		// listener, and tab decides which one a pull refers to.
		dialog = new LoadingDialog(this, "正在加载数据...");
		dialog.show();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aid", aid);
		map.put("pagecurrent", "" + page);
		map.put("pagesize", "10");
		XUtil.md5Post("/getranklistnew", map, mCallBack, T.getIMEI());
		// Both lists allow pull-to-load-more; onLoadMore and onRefresh are the hooks the XListView
		// calls.
		rankListzong.setPullLoadEnable(true);
		rankListbumen.setPullLoadEnable(true);
		rankListzong.setXListViewListener(this);
		rankListbumen.setXListViewListener(this);
	}

	/**
	 * Handles every overall ranking response: the first load, the tab click, onRefresh and
	 * onLoadMore all pass this callback.
	 */
	private CommonCallback<String> mCallBack = new CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Log.i("allInfo", result);
			Gson aGson = new Gson();
			// The body is parsed with Gson into RankJsonInfo, and only code 200 is treated as
			// success.
			RankJsonInfo rankJson = aGson.fromJson(result, RankJsonInfo.class);
			Log.i("requestId", rankJson.getRequestId());
			if (rankJson.getCode() == 200) {
				rankData = rankJson.getRankData();
				// Page 1 replaces the list and later pages append. For example, a page-2 response
				// with a page size of 10 adds up to ten rows after the first ten.
				if (page == 1) {
					rankInfos.clear();
					rankInfos.addAll(rankJson.getRankData().getResult());
				} else {
					rankInfos.addAll(rankJson.getRankData().getResult());
				}
				// The adapter is created on the first success only, because it keeps the rankInfos
				// reference.
				if (iszongfirst) {
					zongAdapter = new RankAdapter(rankInfos);
					rankListzong.setAdapter(zongAdapter);
					iszongfirst = false;
				}
				zongAdapter.notifyDataSetChanged();
				onLoad();
				// The header shows the rank_img drawable, the user's name, the user's points and
				// the rank as "第N名", taken from the same response.
				rank_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rank_img));
				rank_name.setText(rankData.getName());
				rank_jifen.setText(rankData.getUserintegral() + "");
				rank_paiming.setText("第" + rankData.getUserrank() + "名");
				Log.i("rankList", rankInfos.toString());
			} else if (page > 1) {
				// a failed load-more asks for the same page again next time
				page--;
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Closes the dialog, rolls back a failed load-more page and shows a toast only when
			// T.hasNetwork() returns false.
			dialog.close();
			if (page > 1) {
				page--;
			}
			if (!T.hasNetwork()) {
				T.toast("当前没有网络,请检查网络设置");
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
			dialog.close();

		}

		@Override
		public void onFinished() {
			dialog.close();
			// the pull indicators stop on every outcome, as for the department list
			onLoad();
		}
	};

	/**
	 * Stops both pull animations on the overall list and sets its refresh time to the current
	 * time, formatted as "MM-dd HH:mm:ss".
	 */
	private void onLoad() {
		rankListzong.stopRefresh();
		rankListzong.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		rankListzong.setRefreshTime(str);
	}

	/**
	 * The department-list counterpart of onLoad, called from every bumenCallBack outcome.
	 */
	private void onLoadbumen() {
		rankListbumen.stopRefresh();
		rankListbumen.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		rankListbumen.setRefreshTime(str);
	}

	private void setStatusBar() {
		StatusBarUtils.setColor(this, getResources().getColor(R.color.header_bg));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RankList");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RankList");
	}

	/**
	 * Adapter over a list reference it does not copy. The owning callback edits that list and then
	 * calls notifyDataSetChanged.
	 */
	private class RankAdapter extends BaseAdapter {

		List<RankInfo> cacherankInfos;

		public RankAdapter(List<RankInfo> cacherankInfos) {
			this.cacherankInfos = cacherankInfos;
		}

		@Override
		public int getCount() {
			// Both branches return the list size, so an empty list gives 0 rows.
			return cacherankInfos.size() == 0 ? 0 : cacherankInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_rank_list, null);
				viewHolder = new ViewHolder(convertView);
			} 
			viewHolder = (ViewHolder) convertView.getTag();
			RankInfo info = cacherankInfos.get(position);
			System.out.println(info.getName());
			Log.i("userName", info.getName());
			// Ranks 1 to 3 show their medal image, hide the rank number and colour the points
			// text_qs. Every other rank shows its number and black points, and the visibilities
			// are reset for recycled rows.
			if (info.getRank() == 1) {
				viewHolder.tv_rank_list_jf.setTextColor(getResources().getColor(R.color.text_qs));
				viewHolder.iv_the_one.setVisibility(View.VISIBLE);
				viewHolder.iv_the_two.setVisibility(View.GONE);
				viewHolder.iv_the_three.setVisibility(View.GONE);
				viewHolder.tv_rank_list_mc.setVisibility(View.GONE);

			} else if (info.getRank() == 2) {
				viewHolder.tv_rank_list_jf.setTextColor(getResources().getColor(R.color.text_qs));
				viewHolder.iv_the_one.setVisibility(View.GONE);
				viewHolder.iv_the_two.setVisibility(View.VISIBLE);
				viewHolder.iv_the_three.setVisibility(View.GONE);
				viewHolder.tv_rank_list_mc.setVisibility(View.GONE);

			} else if (info.getRank() == 3) {
				viewHolder.tv_rank_list_jf.setTextColor(getResources().getColor(R.color.text_qs));
				viewHolder.iv_the_one.setVisibility(View.GONE);
				viewHolder.iv_the_two.setVisibility(View.GONE);
				viewHolder.iv_the_three.setVisibility(View.VISIBLE);
				viewHolder.tv_rank_list_mc.setVisibility(View.GONE);

			} else {
				viewHolder.tv_rank_list_jf.setTextColor(getResources().getColor(R.color.black));
				viewHolder.iv_the_one.setVisibility(View.GONE);
				viewHolder.iv_the_two.setVisibility(View.GONE);
				viewHolder.iv_the_three.setVisibility(View.GONE);
				viewHolder.tv_rank_list_mc.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_rank_list_mc.setText(info.getRank() + "");
			viewHolder.rank_list_name.setText(info.getName());
			viewHolder.tv_rank_list_jf.setText(info.getIntegral());
			// Every row shows the same rank_img drawable, decoded on each bind.
			viewHolder.iv_rank_list_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rank_img));
			return convertView;
		}

	}

	/**
	 * 缓存列表项中的子视图，通过 setTag 挂在条目视图上以便复用
	 */
	private static class ViewHolder {

		private TextView tv_rank_list_mc;
		private ImageView iv_the_one;
		private ImageView iv_the_two;
		private ImageView iv_the_three;
		private ImageView iv_rank_list_img;
		private TextView rank_list_name;
		private TextView tv_rank_list_jf;

		/**
		 * Looks up the seven child views once and attaches itself as the row's tag, so getView can
		 * skip findViewById on reuse.
		 */
		public ViewHolder(View view) {
			tv_rank_list_mc = (TextView) view.findViewById(R.id.tv_rank_list_mc);
			iv_the_one = (ImageView) view.findViewById(R.id.iv_the_one);
			iv_the_two = (ImageView) view.findViewById(R.id.iv_the_two);
			iv_the_three = (ImageView) view.findViewById(R.id.iv_the_three);
			iv_rank_list_img = (ImageView) view.findViewById(R.id.iv_rank_list_img);
			rank_list_name = (TextView) view.findViewById(R.id.rank_list_name);
			tv_rank_list_jf = (TextView) view.findViewById(R.id.tv_rank_list_jf);
			view.setTag(this);
		}
	}

	/**
	 * Builds a CustomDialog titled "积分说明" with the points rules text and one confirm button that
	 * only dismisses it.
	 */
	private void showDialog2() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("1.积分为完美度的积累得分;\n2.每日计分≤2次;\n3.每日上限200分;\n4.积分有效时段: \n  08:00-11:59;12:00-18:00");
		builder.setTitle("积分说明");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * First step of the department tab. On code 200 it stores company and department in fields and
	 * requests page 1 of the department ranking for bumenCallBack.
	 */
	private CommonCallback<String> userExtCallBack = new CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			GetUserInfoJson userInfoJson = gson.fromJson(result, GetUserInfoJson.class);
			// The parsed data goes to the info field before the code is checked.
			info = userInfoJson.getData();
			if (userInfoJson.getCode() == 200) {
				// Resets page to 1 so that bumenCallBack replaces bumenRankInfos rather than
				// appending to it.
				page = 1;
				company = info.getCompany();
				department = info.getDepartment();
				Log.i("department", company);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pagecurrent", "" + page);
				map.put("pagesize", "10");
				map.put("company", company);
				map.put("department", department);
				map.put("aid", aid);
				XUtil.md5Post("/getranklistnew", map, bumenCallBack, T.getIMEI());
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// The dialog closes on every outcome of /getuserext, so on success it is already gone
			// before the department ranking arrives.
			dialog.close();

		}

		@Override
		public void onCancelled(CancelledException cex) {
			dialog.close();

		}

		@Override
		public void onFinished() {
			dialog.close();

		}
	};
	private GetUserInfo info;

	/**
	 * Merges department ranking pages into bumenRankInfos using the same page-1-replaces rule as
	 * mCallBack. It leaves the dialog and header alone and stops the department pull animations on
	 * every outcome.
	 */
	private CommonCallback<String> bumenCallBack = new CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			Gson aGson = new Gson();
			RankJsonInfo rankJson = aGson.fromJson(result, RankJsonInfo.class);
			Log.i("requestId", rankJson.getRequestId());
			if (rankJson.getCode() == 200) {
				// rankData is overwritten here, but the header is only redrawn by mCallBack.
				rankData = rankJson.getRankData();
				if (page == 1) {
					bumenRankInfos.clear();
					bumenRankInfos.addAll(rankJson.getRankData().getResult());
				} else {
					bumenRankInfos.addAll(rankJson.getRankData().getResult());
				}
				if (isbumenfirst) {
					bumenAdapter = new RankAdapter(bumenRankInfos);
					rankListbumen.setAdapter(bumenAdapter);
					isbumenfirst = false;
				}
				bumenAdapter.notifyDataSetChanged();
			} else if (page > 1) {
				page--;
			}
			onLoadbumen();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			if (page > 1) {
				page--;
			}
			onLoadbumen();
		}

		@Override
		public void onCancelled(CancelledException cex) {
			onLoadbumen();
		}

		@Override
		public void onFinished() {
			onLoadbumen();
		}
	};

	/**
	 * Pull-to-refresh sets page to 1 and repeats the first-page request for the visible tab. The
	 * department branch sends company and department as "" until userExtCallBack has stored real
	 * values.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		if (tab == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("aid", aid);
			map.put("pagecurrent", "" + page);
			map.put("pagesize", "10");
			// The department request sends the company and department last stored by userExtCallBack.
			XUtil.md5Post("/getranklistnew", map, mCallBack, T.getIMEI());
		} else if (tab == 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pagecurrent", "" + page);
			map.put("pagesize", "10");
			map.put("company", company);
			map.put("department", department);
			map.put("aid", aid);
			XUtil.md5Post("/getranklistnew", map, bumenCallBack, T.getIMEI());
		}
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, and mCallBack and bumenCallBack lower it again on
		// failure, so the next pull asks for the same page.
		page++;
		if (tab == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("aid", aid);
			map.put("pagecurrent", "" + page);
			map.put("pagesize", "10");
			XUtil.md5Post("/getranklistnew", map, mCallBack, T.getIMEI());
		} else if (tab == 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pagecurrent", "" + page);
			map.put("pagesize", "10");
			map.put("company", company);
			map.put("department", department);
			map.put("aid", aid);
			XUtil.md5Post("/getranklistnew", map, bumenCallBack, T.getIMEI());
		}		
	}
}
