/*
 * Fetches a list of entries from the /getuserevaluationlist endpoint and shows each entry's
 * creation time as one row of a ListView. onCreate attaches the adapter first, while evaInfos is
 * still null and the adapter reports zero rows, and then posts the request through XUtil.md5Post.
 * When the request succeeds, the callback parses the JSON into EvaHistoryJson, replaces evaInfos
 * with the parsed list and notifies the adapter, which then builds the rows. onResume and onPause
 * mark the page's start and end for MobclickAgent.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.EvaHistoryInfo;
import com.example.insai.bean.EvaHistoryJson;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EvaHiatoryActivity extends Activity{

	private ListView evaList;
	private List<EvaHistoryInfo> evaInfos;
	private RelativeLayout back;

	/**
	 * Only onSuccess changes state; the other three callbacks only log, so a failed or cancelled
	 * request leaves the list empty.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Log.i("evaAll", result);
			Gson aGson = new Gson();
			EvaHistoryJson evaJson = aGson.fromJson(result, EvaHistoryJson.class);
			// The field is replaced, not appended to, so each success shows exactly the latest
			// result list.
			evaInfos = evaJson.getData().getResult();
			// Without this call the ListView would keep its cached count of zero and never ask for
			// rows.
			adapter.notifyDataSetChanged();
			
		}

		@Override
		public void onFinished() {
			Log.i("evaAll", "联网结束");
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			Log.i("evaAll", "联网失败");
		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			Log.i("evaAll", "联网取消");
		}
	};
	
	/**
	 * Every method reads the evaInfos field at call time, so the list reassigned in onSuccess is
	 * picked up without building a new adapter.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means there is no recycled row to reuse; the ViewHolder
			// constructor tags the new view, so getTag below always finds a holder.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_evahistory_list, null);
				new ViewHolder(convertView);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			
			EvaHistoryInfo evaHistoryInfo = evaInfos.get(position);
			Log.i("cTime", evaHistoryInfo.getCtime());
			viewHolder.time.setText(evaHistoryInfo.getCtime());
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// the list stays empty until the request has delivered its result
			return evaInfos == null || evaInfos.size() == 0? 0 : evaInfos.size() ;
		}
	};
	
	/**
	 * Caches the TextView lookup on the row view, so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		private TextView time;

		public ViewHolder(View view) {
			time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(this);
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evahistory);
		
		back = (RelativeLayout) findViewById(R.id.rl_back);
		evaList = (ListView) findViewById(R.id.lv_evalist);
		// The adapter is attached before the request is sent; getCount returns 0 until data
		// arrives.
		evaList.setAdapter(adapter);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		SPUtil.getString(this, "token");
		// Paging fields are sent as empty strings; the request body carries no page number or
		// size.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagecurrent", "");
		map.put("pagesize", "");
		XUtil.md5Post("/getuserevaluationlist", map, mCallBack, T.getIMEI());
		Log.i("evaAll", "联网结束");
		
	}
	
	/**
	 * The name passed to onPageStart and onPageEnd must be the same, or the two calls are not
	 * paired as one page visit.
	 */
	@Override	
	public void onResume() {		
	    super.onResume();
	    MobclickAgent.onPageStart("EvaHistory");
	}		
	
	@Override	
	public void onPause() {	
	    super.onPause();
	    MobclickAgent.onPageEnd("EvaHistory");
	}	
	
}
