/*
 * Shows the user's H-coin balance and a paged history in a pull-to-refresh list with three tabs:
 * all entries, plus entries and minus entries. init wires the views and requests page 1 of
 * /getuserhcoinlist. hbCallBack handles page 1, on first load and on pull-down, while onLoadMore
 * and moreCallBack append later pages. Each response is split into the shared all/add/minus lists,
 * and hbInfos, which the adapter reads, is refilled from the tab whose indicator line is visible,
 * so those visibilities are the tab state. A withdrawal tap fetches /getuserext and, from the
 * account's binding flags, opens the withdrawal screen or a prompt.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.adapter.CoinAdapter;
import com.example.insai.bean.GetUserInfo;
import com.example.insai.bean.GetUserInfoJson;
import com.example.insai.bean.MyHbInfo;
import com.example.insai.bean.MyHbJson;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyHbActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener{

	private RelativeLayout back;
	private XListView listView;
	private TextView tv_hb;
	private Handler handler;
	private LoadingDialog dialog;
	private RelativeLayout rl_tx;
	private String token;
	private TextView tv_myhb_Withdrawals;
	private LinearLayout ll_hb;
	/**
	 * Backing list of the adapter built in hbCallBack; it is cleared and refilled in place so the
	 * same adapter keeps seeing it.
	 */
	private List<MyHbInfo> hbInfos = new ArrayList<MyHbInfo>();
	/**
	 * Every entry loaded so far, in page order; hbInfosadd and hbInfosminus are filtered from it.
	 */
	private List<MyHbInfo> hbInfosall = new ArrayList<MyHbInfo>();
	private List<MyHbInfo> hbInfosadd = new ArrayList<MyHbInfo>();
	private List<MyHbInfo> hbInfosminus = new ArrayList<MyHbInfo>();
	private CoinAdapter myadapter;

	private GetUserInfo info;
	private int isphone;
	private int iswx;
	private int isgzh;
	private String wxname;
	private TextView tv_myhb_Recharge;
	private TextView tv_myhb_allhcoin;
	private TextView tv_myhb_addhcoin;
	private TextView tv_myhb_minushcoin;
	private RelativeLayout rl_myhb_allhcoin;
	private RelativeLayout rl_myhb_addhcoin;
	private RelativeLayout rl_myhb_minushcoin;
	private View v_myhb_allhcoin;
	private View v_myhb_addhcoin;
	private View v_myhb_minushcoin;
	private LinearLayout rl_no_activity;
	/**
	 * Holds only the entries of the latest appended page, so moreCallBack classifies just those
	 * and not the whole history again.
	 */
	private List<MyHbInfo> moreHbInfos = new ArrayList<MyHbInfo>();
	/**
	 * Cleared by the first successful page-1 response; page-1 lists are emptied only when this is
	 * already false.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_hb);

		rl_no_activity = (LinearLayout)findViewById(R.id.rl_nohcoin_activity);
		rl_no_activity.setVisibility(View.GONE);
		handler = new Handler();
		setStatusBar();
		init();
	}

	private void init() {
		//全部、加、减点击事件
		rl_myhb_allhcoin = (RelativeLayout)findViewById(R.id.rl_myhb_allhcoin);
		rl_myhb_addhcoin = (RelativeLayout)findViewById(R.id.rl_myhb_addhcoin);
		rl_myhb_minushcoin = (RelativeLayout)findViewById(R.id.rl_myhb_minushcoin);
		rl_myhb_allhcoin.setOnClickListener(this);
		rl_myhb_addhcoin.setOnClickListener(this);
		rl_myhb_minushcoin.setOnClickListener(this);
		// The tabs stay disabled until the first successful page-1 response, because onClick calls
		// myadapter.notifyDataSetChanged and myadapter is null until hbCallBack creates it.
		rl_myhb_allhcoin.setEnabled(false);
		rl_myhb_addhcoin.setEnabled(false);
		rl_myhb_minushcoin.setEnabled(false);
		
		//全部、加、减TextView
		tv_myhb_allhcoin = (TextView) findViewById(R.id.tv_myhb_allhcoin);
		tv_myhb_addhcoin = (TextView) findViewById(R.id.tv_myhb_addhcoin);
		tv_myhb_minushcoin = (TextView) findViewById(R.id.tv_myhb_minushcoin);
		//指示线
		v_myhb_allhcoin = (View)findViewById(R.id.v_myhb_allhcoin);
		v_myhb_addhcoin = (View)findViewById(R.id.v_myhb_addhcoin);
		v_myhb_minushcoin = (View)findViewById(R.id.v_myhb_minushcoin);
		//初始化为点击全部
		v_myhb_allhcoin.setVisibility(View.VISIBLE);
		v_myhb_addhcoin.setVisibility(View.INVISIBLE);
		v_myhb_minushcoin.setVisibility(View.INVISIBLE);
		
		
		listView = (XListView) findViewById(R.id.lv_my_hb);
		tv_hb = (TextView) findViewById(R.id.tv_hb);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_tx = (RelativeLayout) findViewById(R.id.rl_tx);
		tv_myhb_Withdrawals = (TextView) findViewById(R.id.tv_myhb_Withdrawals);
		ll_hb = (LinearLayout) findViewById(R.id.ll_hb);

		tv_myhb_Recharge = (TextView) findViewById(R.id.tv_myhb_recharge);
		tv_myhb_Recharge.setOnClickListener(this);
		
		
		token = SPUtil.getString(MyHbActivity.this, "token");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_myhb_Withdrawals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both withdrawal listeners disable rl_tx for 3000 ms so repeated taps do not fire
				// several /getuserext requests at once.
				rl_tx.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						rl_tx.setEnabled(true);
					}
				}, 3000);
				Map<String, Object> map = new HashMap<String, Object>();
				XUtil.md5Post("/getuserext", map, mCallBack,
						T.getIMEI());
			}
		});
		rl_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_tx.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						rl_tx.setEnabled(true);
					}
				}, 3000);
				Map<String, Object> map = new HashMap<String, Object>();
				XUtil.md5Post("/getuserext", map, mCallBack,
						T.getIMEI());
			}
		});
		
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		dialog = new LoadingDialog(MyHbActivity.this, "正在加载");
		Map<String, Object> map = new HashMap<String, Object>();
				// page is 1 here from its field initializer, so the first load always asks for
				// page 1 with 10 items and goes through hbCallBack.
				map.put("pagecurrent", page + "");
				map.put("pagesize", "10");
				XUtil.md5Post("/getuserhcoinlist", map, hbCallBack,
				T.getIMEI());
	}

	private Callback.CommonCallback<String> hbCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			// The loading dialog is closed on success, error, cancel and finish alike, whichever
			// arrives first.
			if (MyHbActivity.this.dialog.isShow) {
				MyHbActivity.this.dialog.close();
			}
			Log.i("hbresult", result);
			MyHbJson fromJson = new Gson().fromJson(result, MyHbJson.class);
			int code = fromJson.getCode();
			// Any code other than 200 leaves the lists, adapter and tab buttons unchanged.
			if (code == 200) {
				int hcoincount = fromJson.getData().getHcoincount();
				tv_hb.setText(hcoincount + "");
				//刷新第一页时清空已有数据
				if(page==1){
					if (!isFirst) {
						hbInfos.clear();
						hbInfosall.clear();
						hbInfosminus.clear();
						hbInfosadd.clear();
					}
				}
				
				isFirst=false;

				//全部的
				hbInfosall.addAll(fromJson.getData().getResult());
				//-的
				for (int i = 0; i < hbInfosall.size(); i++) {
					String str = hbInfosall.get(i).getHcoin()+"";
					if (str.substring(0, 1).equals("-")) {
						hbInfosminus.add(hbInfosall.get(i));
					}else if(hbInfosall.get(i).getHcoin()==0){
						hbInfosminus.add(hbInfosall.get(i));
					}else {
						hbInfosadd.add(hbInfosall.get(i));
					}
				}

				// hbInfos is the list the adapter shows. After this callback it holds the entries of
				// the tab whose indicator line is visible, and a new adapter is set on the list view.
				hbInfos.addAll(v_myhb_addhcoin.getVisibility() == View.VISIBLE ? hbInfosadd
						: v_myhb_minushcoin.getVisibility() == View.VISIBLE ? hbInfosminus : hbInfosall);
				// The empty-state view is only switched on here, when no entries were loaded at
				// all.
				if(hbInfosall.size()==0){
					rl_no_activity.setVisibility(View.VISIBLE);
				}
				// A new adapter is made on every page-1 response, and the list is rebound to it.
				myadapter = new CoinAdapter(getApplicationContext(), hbInfos);
				Log.i("hbInfos", hbInfos.toString());
				listView.setAdapter(myadapter);
				// Stops the pull-down and pull-up indicators and stamps the refresh time.
				onLoad();
				//启用全部、加、减按钮
				rl_myhb_allhcoin.setEnabled(true);
				rl_myhb_addhcoin.setEnabled(true);
				rl_myhb_minushcoin.setEnabled(true);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Log.i("hbresult", "失败");
			if (MyHbActivity.this.dialog.isShow) {
				MyHbActivity.this.dialog.close();
			}
			T.toast("网络连接失败");
			onLoad();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			Log.i("hbresult", "取消");
			if (MyHbActivity.this.dialog.isShow) {
				MyHbActivity.this.dialog.close();
			}
		}

		@Override
		public void onFinished() {
			Log.i("hbresult", "结束");
			if (MyHbActivity.this.dialog.isShow) {
				MyHbActivity.this.dialog.close();
			}
		}
	};
	/**
	 * Handles /getuserext: reads the phone, WeChat and official-account flags and decides whether
	 * withdrawal may start.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {

			Gson gson = new Gson();
			GetUserInfoJson fromJson = gson.fromJson(result,
					GetUserInfoJson.class);
			int code = fromJson.getCode();
			if (code == 200) {
				info = fromJson.getData();

				isphone = info.getIsphone();
				iswx = info.getIswx();
				isgzh = info.getIsgzh();
				wxname = info.getWxname();
				// Order matters: for isphone=1, iswx=0, isgzh=0 the phone/WeChat prompt wins
				// because it is tested before the official-account one. Flag values other than 0
				// and 1 fall through every branch and nothing is shown.
				if (isphone == 1 && iswx == 1 && isgzh == 1) {
					Intent intent = new Intent(getApplicationContext(),
							WithdrawalActivity.class);
					// The WeChat name is passed on to WithdrawalActivity as the "wxname" extra.
					intent.putExtra("wxname", wxname);
					startActivity(intent);
				} else if (isphone == 0 || iswx == 0) {
					showDialog3();
				} else if (isgzh == 0) {
					showDialog2();
				}
			} else {
				String message = fromJson.getMessage();
				T.toast(message);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Errors are only reported when there is no network; other failures stay silent.
			if (!T.hasNetwork()) {
				T.toast("当前没有网络,请检查网络设置");
			}
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}
	};

	/**
	 * Asks the user to follow the official account; the dialog cannot be dismissed by back or
	 * outside tap, and its button closes this screen.
	 */
	private void showDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("红包由公众号发出，请先用微信关注：8H工间操服务号");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyHbActivity.this.finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Offers to open SettingActivity to bind phone and WeChat; cancelling just closes the dialog
	 * and leaves this screen open.
	 */
	private void showDialog3() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("绑定手机号和微信才能申请提现,是否去设置页面绑定？");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(x.app(), SettingActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	// 设置状态栏
	@SuppressWarnings("static-access")
	private void setStatusBar() {
		// Tints the status bar with the half-transparent colour resource.
		StatusBarUtils.setColor(this, this.getResources().getColor(
				R.color.halftransparent));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the same name "MyHB" so the analytics pair them
		// into one visit.
		MobclickAgent.onPageStart("MyHB"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyHB");
	}

	/**
	 * Caches the two text views of a list row; the constructor stores itself as the row's tag, so
	 * getView can recover it with getTag.
	 */
	private static class ViewHolder {
		private TextView tv_hb;
		private TextView tv_date;

		public ViewHolder(View view) {
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_hb = (TextView) view.findViewById(R.id.tv_hb);
			view.setTag(this);
		}
	}

	/**
	 * Row adapter over hbInfos using item_hb_list rows; recycled convertViews skip inflation and
	 * reuse their ViewHolder.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MyHbActivity.this
						.getApplicationContext(), R.layout.item_hb_list, null);
				// 先实例化出对象,构造时设置为Tag
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

		
				MyHbInfo hbinfo = hbInfos.get(position);

				holder.tv_date.setText(hbinfo.getTime() + "");
				// Appends the unit "H币" to the amount, e.g. 12 is shown as "12H币".
				holder.tv_hb.setText(hbinfo.getHcoin()+"H币");

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry, and getItemId returns 0 for every
			// row.
			return position;
		}

		@Override
		public int getCount() {
			return hbInfos.size() == 0 ? 0 : hbInfos.size();
		}

	};
	/**
	 * Current page number sent as "pagecurrent": starts at 1, reset to 1 on pull-down, incremented
	 * on pull-up, e.g. two pull-ups request page 3.
	 */
	private int page = 1;

	// 下拉刷新
	@Override
	public void onRefresh() {
		// After 2000 ms page 1 is fetched again through hbCallBack, which empties the lists before
		// refilling them.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pagecurrent", page + "");
				map.put("pagesize", "10");
				XUtil.md5Post("/getuserhcoinlist", map, hbCallBack,
						T.getIMEI());
			}
		}, 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// After 1000 ms the next page is requested through moreCallBack, which appends instead of
		// replacing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pagecurrent", page + "");
				map.put("pagesize", "10");
				XUtil.md5Post("/getuserhcoinlist", map,
						moreCallBack, T.getIMEI());
			}
		}, 1000);
	}
	private Callback.CommonCallback<String> moreCallBack = new Callback.CommonCallback<String>() {
	
		
		@Override
		public void onSuccess(String result) {
			MyHbJson fromJson = new Gson().fromJson(result, MyHbJson.class);
			int code = fromJson.getCode();
			if (code == 200) {
				int hcoincount = fromJson.getData().getHcoincount();
				tv_hb.setText(hcoincount + "");
				moreHbInfos = fromJson.getData().getResult();
				// Only the new page is classified; here a zero amount has no "-" and so goes to
				// the add list.
				hbInfosall.addAll(moreHbInfos);
				//-的
				for (int i = 0; i < moreHbInfos.size(); i++) {
					String str = moreHbInfos.get(i).getHcoin()+"";
					if (str.substring(0, 1).equals("-")) {
						hbInfosminus.add(moreHbInfos.get(i));
					}else {
						hbInfosadd.add(moreHbInfos.get(i));
					}
				}
				if(hbInfosall.size()==0){
					rl_no_activity.setVisibility(View.VISIBLE);
				}
			
				// hbInfos is rebuilt in full from the visible tab's list, so appended entries
				// appear in the right tab.
				if (v_myhb_allhcoin.getVisibility() == View.VISIBLE) {
					hbInfos.clear();
					hbInfos.addAll(hbInfosall);
				}else if (v_myhb_addhcoin.getVisibility() == View.VISIBLE) {
					hbInfos.clear();
					hbInfos.addAll(hbInfosadd);
				}else if (v_myhb_minushcoin.getVisibility() == View.VISIBLE) {
					hbInfos.clear();
					hbInfos.addAll(hbInfosminus);
				}
				Log.i("hbInfos", hbInfos.toString());
				// hbCallBack builds the adapter over hbInfos; before its first page there is none.
				if (myadapter != null) {
					myadapter.notifyDataSetChanged();
				}
				onLoad();

			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// The page failed, so the next pull-up asks for it again.
			page--;
			onLoad();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	};

	/**
	 * Called after every page response, success or failure, so the pull indicators never stay
	 * spinning; the refresh time shows month, day and time of day.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String refreshTime = formatter.format(curDate);
		listView.setRefreshTime(refreshTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Recharge only shows a toast for now.
		case R.id.tv_myhb_recharge:
			T.toast("准备跳转到付费接口，待做");
			break;
		case R.id.rl_myhb_allhcoin://全部
			// Each tab case copies its list into hbInfos, notifies the adapter, turns its own
			// label blue and the other two black, and shows only its own indicator line, which
			// later page loads read.
			hbInfos.clear();
			hbInfos.addAll(hbInfosall);
			myadapter.notifyDataSetChanged();
			tv_myhb_allhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			tv_myhb_addhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			tv_myhb_minushcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			v_myhb_allhcoin.setVisibility(View.VISIBLE);
			v_myhb_addhcoin.setVisibility(View.INVISIBLE);
			v_myhb_minushcoin.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_myhb_addhcoin://加
			hbInfos.clear();
			hbInfos.addAll(hbInfosadd);
			myadapter.notifyDataSetChanged();
			tv_myhb_addhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			tv_myhb_minushcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			tv_myhb_allhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			v_myhb_addhcoin.setVisibility(View.VISIBLE);
			v_myhb_allhcoin.setVisibility(View.INVISIBLE);
			v_myhb_minushcoin.setVisibility(View.INVISIBLE);
			myadapter.notifyDataSetChanged();
			break;
		case R.id.rl_myhb_minushcoin://减
			hbInfos.clear();
			hbInfos.addAll(hbInfosminus);
			myadapter.notifyDataSetChanged();
			tv_myhb_minushcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_blue));
			tv_myhb_allhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			tv_myhb_addhcoin.setTextColor(getResources().getColor(R.color.activity_myhb_tv_black));
			v_myhb_minushcoin.setVisibility(View.VISIBLE);
			v_myhb_addhcoin.setVisibility(View.INVISIBLE);
			v_myhb_allhcoin.setVisibility(View.INVISIBLE);
			myadapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
}
