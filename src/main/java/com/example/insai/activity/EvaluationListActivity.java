/*
 * Lists evaluation entries as images fetched from /getevaluationlist, and opens EvaWebActivity for
 * the entry the user taps. evaList starts as an empty list, so the adapter shows nothing until the
 * request succeeds; the callback then swaps in the parsed result and notifies the adapter. The two
 * header views share one click handler: one closes the screen and the other opens
 * EvaHiatoryActivity. The same evaList field feeds the row views and resolves taps, so the rows
 * and the taps always refer to the same entries.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.insai.R;
import com.example.insai.bean.EvaList;
import com.example.insai.bean.EvaListJson;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EvaluationListActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout back;
	private RelativeLayout jilu;
	private ListView evalist;
	/**
	 * Set to an empty list at creation so getCount and item taps work before the response arrives;
	 * onSuccess later replaces the reference.
	 */
	private List<EvaList> evaList = new ArrayList<EvaList>();

	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// ListView positions count header views, so they are subtracted to get the list index.
			// For example, with one header, tapping position 3 reads evaList index 2. With no
			// headers, as set up here, the index equals the position.
			EvaList info = evaList.get(position
					- evalist.getHeaderViewsCount());
			Intent intent = new Intent(getApplicationContext(),
					EvaWebActivity.class);
			// The key must match the one EvaWebActivity reads with getSerializableExtra.
			intent.putExtra("evaList", info);
			startActivity(intent);
		}
	};

	/**
	 * Only onSuccess acts. Errors, cancellation and completion are ignored, so a failed request
	 * leaves the list empty.
	 */
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			Gson aGson = new Gson();
			EvaListJson evaListJson = aGson.fromJson(result, EvaListJson.class);
			evaList = evaListJson.getData().getResult();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {

		}

		@Override
		public void onCancelled(Callback.CancelledException arg0) {

		}
	};

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_eva_list, null);
				new ViewHolder(convertView);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			EvaList info = evaList.get(position);
			// Picasso loads the image asynchronously. When a row is recycled, it cancels the
			// earlier request for the same ImageView, so a late download does not land in the
			// wrong row.
			Picasso.with(getApplicationContext()).load(info.getImg())
					.into(viewHolder.iv_eva);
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
			// Both branches give the list size; an empty list yields 0.
			return evaList.size() == 0 ? 0 : evaList.size();
		}
	};

	private static class ViewHolder {
		private ImageView iv_eva;

		public ViewHolder(View view) {
			iv_eva = (ImageView) view.findViewById(R.id.iv_eva);
			view.setTag(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_list);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		jilu = (RelativeLayout) findViewById(R.id.rl_jilu);
		evalist = (ListView) findViewById(R.id.lv_evalist);

		back.setOnClickListener(this);
		jilu.setOnClickListener(this);

		Map<String, Object> map = new HashMap<String, Object>();
		// Only the first page of ten entries, with an empty keyword, is requested; nothing here
		// asks for further pages.
		map.put("pagecurrent", "1");
		map.put("pagesize", "10");
		map.put("keyword", "");

		XUtil.md5Post("/getevaluationlist", map, mCallBack, T.getIMEI());
		// Removing the divider lets the image rows sit flush against each other.
		evalist.setDivider(null);
		evalist.setAdapter(mAdapter);
		evalist.setOnItemClickListener(oicl);

		setStatusBar();
	}

	private void setStatusBar() {
		// Colours the status bar with the header_bg colour so it matches the screen header.
		StatusBarUtils.setColor(EvaluationListActivity.this,
				getResources().getColor(R.color.header_bg));
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the two views registered in onCreate; any other id falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_jilu:
			Intent intent = new Intent(this, EvaHiatoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same "EvaluationList" name in onPause.
		MobclickAgent.onPageStart("EvaluationList");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EvaluationList");
	}
}
