/*
 * Shows the user's withdrawal records in a pull-to-refresh, load-more list, ten per page,
 * requested from /txlist through XUtil.md5Post. init sends the first page request, and a pull-down
 * repeats it after a two-second delay. Both of these use wCallBack, which replaces withdrawalInfos
 * with the returned records. A pull-up asks for the next page number, and moreCallBack appends
 * those records instead. Both callbacks notify the anonymous adapter, which reads withdrawalInfos
 * directly, and then call onLoad to stop the list's indicators.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.WithdrawalInfo;
import com.example.insai.bean.WithdrawalJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;

/**
 * 
 * @ClassName: WithdrawalHistoryActivity
 * @Description:提现记录
 */
public class WithdrawalHistoryActivity extends Activity implements
		XListView.IXListViewListener {

	/**
	 * Backing list read by mAdapter; wCallBack swaps in a new list and moreCallBack adds to it, so
	 * the adapter is notified after every change.
	 */
	private List<WithdrawalInfo> withdrawalInfos = new ArrayList<>();
	/**
	 * Holds only the most recent page from moreCallBack before its records are copied into
	 * withdrawalInfos.
	 */
	private List<WithdrawalInfo> moreInfos = new ArrayList<>();

	private XListView lv_whistory;
	private Handler handler;
	private String token;
	private String imei;
	/**
	 * Last page number requested: load-more raises it before posting, refresh sets it back to 1,
	 * and a failed load-more steps it back down.
	 */
	private int page = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawalhistory);
		RelativeLayout rl_withdrawling_back = (RelativeLayout) findViewById(R.id.rl_withdrawling_back);
		token = SPUtil.getString(this, "token");
		init();
		// Used only by onRefresh; it is created on the main thread, so delayed runnables run there
		// too.
		handler = new Handler();
		
		rl_withdrawling_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WithdrawalHistoryActivity.this.finish();
				
			}
		});
	}

	private void init() {
		lv_whistory = (XListView) findViewById(R.id.lv_whistory);
		lv_whistory.setPullLoadEnable(true);
		// mAdapter is set when the field is declared, before onCreate runs, so it is already
		// available here.
		lv_whistory.setAdapter(mAdapter);
		lv_whistory.setXListViewListener(this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagecurrent", "1");
		map.put("pagesize", "10");
		// First page, ten records, handled by wCallBack so the result replaces the list.
		XUtil.md5Post("/txlist", map, wCallBack, T.getIMEI());

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The reload runs two seconds after the pull, and page returns to 1 only when it runs, so
		// the next load-more then asks for page 2.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pagecurrent", "1");
				map.put("pagesize", "10");
				XUtil.md5Post("/txlist", map, wCallBack, T.getIMEI());
			}
		}, 2000);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// After the first page this gives 2; moreCallBack.onError subtracts the 1 again so the
		// same page is retried.
		page = page + 1;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagecurrent", String.valueOf(page));
		map.put("pagesize", "10");

		XUtil.md5Post("/txlist", map, moreCallBack, T.getIMEI());

	}

	/**
	 * Called by both success paths and by the load-more error path; it ends whichever indicator is
	 * showing and stamps the header with the current time as month-day hours:minutes:seconds.
	 */
	private void onLoad() {
		lv_whistory.stopRefresh();
		lv_whistory.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		lv_whistory.setRefreshTime(str);
	}

	private Callback.CommonCallback<String> wCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(
				org.xutils.common.Callback.CancelledException arg0) {

		}

		@Override
		public void onSuccess(String result) {
			Log.i("txResult", result);
			Gson gson = new Gson();
			WithdrawalJson fromJson = gson.fromJson(result,
					WithdrawalJson.class);
			// Only code 200 changes the list and stops the indicators; any other code leaves both
			// as they were.
			if (fromJson.getCode() == 200) {
				// The whole list is replaced, so rows added by earlier load-mores are dropped on
				// refresh.
				withdrawalInfos = fromJson.getData().getResult();
				Log.i("withdrawalInfosize",
						String.valueOf(withdrawalInfos.size()));
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}
	};
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Both branches yield the size, so an empty list shows no rows.
			return withdrawalInfos.size() == 0 ? 0 : withdrawalInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; callers must index withdrawalInfos themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates only when there is no recycled row; the ViewHolder constructor sets itself
			// as the view's tag, so the getTag below works for new and recycled rows alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_withdraw_list, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			WithdrawalInfo withdrawalInfo = withdrawalInfos.get(position);

			int status = withdrawalInfo.getStatus();

			int money = withdrawalInfo.getMoney();
			// Fen to yuan without dropping the fen: 1999 shows as 19.99, 2500 as 25.
			String m = BigDecimal.valueOf(money, 2).stripTrailingZeros().toPlainString();

			String txtime = withdrawalInfo.getTxtime();
			// Takes the first ten characters as the date with '-' turned into '/', and characters
			// 11 to 15 as hours:minutes, so txtime must be at least sixteen characters or
			// substring throws StringIndexOutOfBoundsException.
			String txdate = txtime.substring(0, 10).replace('-', '/');
			String txtime2 = txtime.substring(11, 16);

			// Only a settled withdrawal has a completion time, laid out as txtime; it is shown for
			// status 1 alone.
			String cgtime = withdrawalInfo.getCgtime();

			// Status 0 is under review, 1 is paid out, and any other value is shown as not
			// successful.
			if (status == 0) {
				holder.iv_history_pic.setImageDrawable(getResources()
						.getDrawable(R.drawable.history_checking));
				holder.tv_success.setTextColor(getResources().getColor(
						R.color.whistroy));
				holder.tv_checking_time.setText(txdate + " " + txtime2);
				holder.tv_checking_money.setText(m + "");
				// Cleared because a recycled row may still hold the completion time of a status 1
				// record.
				holder.tv_success_time.setText("");
				holder.tv_success.setText("审核中");

			} else if (status == 1) {
				// Parsed with the same offsets as txtime, so cgtime must also be at least sixteen
				// characters here.
				String cgdate = cgtime.substring(0, 10).replace('-', '/');
				String cgtime2 = cgtime.substring(11, 16);
				holder.iv_history_pic.setImageDrawable(getResources()
						.getDrawable(R.drawable.history_success));
				holder.tv_checking_time.setText(txdate + " " + txtime2);
				holder.tv_checking_money.setText(m + "");
				holder.tv_success_time.setText(cgdate + " " + cgtime2);
				int color = getResources().getColor(R.color.F4B32C);
				holder.tv_success.setTextColor(color);
				holder.tv_success.setText("提现成功");

			} else {
				holder.iv_history_pic.setImageDrawable(getResources()
						.getDrawable(R.drawable.history_fail));
				holder.tv_checking_time.setText(txdate + " " + txtime2);
				holder.tv_checking_money.setText(m + "");
				holder.tv_success_time.setText("");
				holder.tv_success.setTextColor(getResources().getColor(
						R.color.whistroy));
				holder.tv_success.setText("提现未成功");
			}

			return convertView;
		}

	};

	/**
	 * Caches the five child views of one list row so getView skips repeated findViewById calls.
	 */
	private static class ViewHolder {
		private ImageView iv_history_pic;
		private TextView tv_checking_time;
		private TextView tv_checking_money;
		private TextView tv_success;
		private TextView tv_success_time;

		public ViewHolder(View view) {
			iv_history_pic = (ImageView) view
					.findViewById(R.id.iv_history_pic);
			tv_checking_time = (TextView) view
					.findViewById(R.id.tv_checking_time);
			tv_checking_money = (TextView) view
					.findViewById(R.id.tv_checking_money);
			tv_success = (TextView) view.findViewById(R.id.tv_success);
			tv_success_time = (TextView) view
					.findViewById(R.id.tv_success_time);
			// Lets getView recover this holder from a recycled convertView.
			view.setTag(this);
		};

	}

	private Callback.CommonCallback<String> moreCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			WithdrawalJson fromJson = gson.fromJson(result,
					WithdrawalJson.class);
			if (fromJson.getCode() == 200) {
				// An empty page adds nothing, but onLoad still runs and the page number stays
				// raised.
				moreInfos = fromJson.getData().getResult();
				for (WithdrawalInfo info : moreInfos) {
					withdrawalInfos.add(info);
				}
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			// The page failed, so the next load-more asks for it again.
			page = page - 1;
			// Stops the load-more indicator even on failure, so the list can be pulled again.
			onLoad();
		}

		@Override
		public void onCancelled(
				org.xutils.common.Callback.CancelledException arg0) {

		}
	};

}
