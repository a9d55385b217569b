/*
 * Shows one programme's moves, first from the AllSportListDBInfo cache and then, when there is a
 * network, from /GetMovementlist, whose reply replaces both the cache rows and the in-memory list.
 * sportinfos is shared by the adapter, markFiles and the download callbacks; markFiles sets each
 * move's button label from whether its video file exists, so it runs after every reload and
 * download. The footer's choose downloads only the missing videos through DownloadSportList,
 * posting progress to the main thread through handler, and saveProgramme runs only once every file
 * is on disk.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.bean.SportInfo;
import com.example.insai.bean.SportJsonInfo;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.inteface.MyProgressCallBackForSport;
import com.example.insai.ui.AnimDownloadProgressButton;
import com.example.insai.utils.DownloadSportList;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/** 
 * 功能：方案详情. The moves of one programme (extra "id"), from the local cache and then from
 * /GetMovementlist. Each row's button downloads the move's video into game9666, and once it is
 * there ("训练") tries the move alone in TestSportActivity, or TestVideoViewActivity for a video
 * programme. The footer button downloads what is missing and makes the programme the user's own:
 * its moves become the SportListDBInfo rows, and "sportId", "msid", "sportname" and "Isvideo"
 * name it; the screen then finishes with RESULT_OK.
 */
public class SportListActivity extends Activity implements View.OnClickListener {

	/**
	 * The application-wide xUtils database, holding both the per-programme cache and the user's
	 * chosen programme.
	 */
	private DbManager db;
	/** The programme shown */
	private int id;
	private String sportName;
	/** 1 for a video programme */
	private int video;
	private List<SportInfo> sportinfos = new ArrayList<SportInfo>();
	private SportListAdapter adapter;
	private TextView sportlist_formalsport;
	private Handler handler = new Handler();
	/**
	 * Videos are kept flat in this folder under their file name alone, so moves whose URLs end in
	 * the same name share one file.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/game9666";
	/** The row the footer's download is at, and its percentage */
	private int downloadPosition = -1;
	private int downloadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sprotlist);
		db = ((XutilsApplication) x.app()).getDbManager();
		Intent intent = getIntent();
		// Without an "id" extra the screen shows programme 19.
		id = intent.getIntExtra("id", 19);
		// HomeFragment passes only the id of the current programme.
		sportName = intent.getStringExtra("SportName");
		// Falls back to the stored name of the user's current programme.
		if (sportName == null) {
			sportName = SPUtil.getString(this, "sportname");
		}
		// video likewise falls back to the stored "Isvideo"; it picks the training screen and is
		// saved with the programme.
		video = intent.getIntExtra("video", SPUtil.getInt(this, "Isvideo"));

		RelativeLayout back = (RelativeLayout) findViewById(R.id.rlayout_sportlist_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_sportlist_title);
		title.setText(sportName);
		ListView lv_sportlist = (ListView) findViewById(R.id.lv_sportlist);
		View footer = getLayoutInflater().inflate(R.layout.footer_sportlist, lv_sportlist, false);
		sportlist_formalsport = (TextView) footer.findViewById(R.id.sportlist_formalsport);
		sportlist_formalsport.setOnClickListener(this);
		lv_sportlist.addFooterView(footer);
		adapter = new SportListAdapter();
		lv_sportlist.setAdapter(adapter);

		// The cached list shows at once; a successful network reply replaces it later.
		initAllSportLibDBInfo();
		if (T.hasNetwork()) {
			requestActionList();
		}
	}

	/** The cached moves of this programme. */
	private void initAllSportLibDBInfo() {
		sportinfos.clear();
		try {
			// keyPlace holds the programme id as text, so it is compared as a String.
			List<AllSportListDBInfo> allSportListDBInfos = db.selector(AllSportListDBInfo.class)
					.where("keyPlace", "=", String.valueOf(id)).findAll();
			// With no cached rows the list stays empty and the footer button does nothing until
			// the network reply arrives.
			if (allSportListDBInfos != null) {
				for (AllSportListDBInfo info : allSportListDBInfos) {
					sportinfos.add(new SportInfo(info.getId(), info.getName(), info.getType(),
							info.getInterval(), info.getNum(), info.getPng(), info.getGif(),
							info.getPlace(), info.getProfiles(), info.getBt_text(), info.getIsvideo()));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		markFiles();
	}

	private void requestActionList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		XUtil.md5Post("/GetMovementlist", map, mCallBack, T.getIMEI());
	}

	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String result) {
			SportJsonInfo info = new Gson().fromJson(result, SportJsonInfo.class);
			// Any other code, or a null result, leaves the cached list on screen.
			if (info.getCode() == 200 && info.getSportDataInfo().getSportresult() != null) {
				try {
					// Replaces this programme's cache, as HomeFragment does.
					db.delete(AllSportListDBInfo.class, WhereBuilder.b("keyPlace", "=", String.valueOf(id)));
					for (SportInfo sportInfo : info.getSportDataInfo().getSportresult()) {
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
						allSportListDBInfo.setKeyPlace(String.valueOf(id));
						allSportListDBInfo.setIsvideo(sportInfo.getIsvideo());
						db.save(allSportListDBInfo);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				sportinfos.clear();
				sportinfos.addAll(info.getSportDataInfo().getSportresult());
				// Labels are recomputed from the files before the rows are redrawn, overriding
				// server labels of downloaded moves.
				markFiles();
				adapter.notifyDataSetChanged();
			}
		}

		// A failed request leaves the cached list as it is.
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	};

	/** game9666 holds each move's video under the last segment of its URL. */
	private boolean hasFile(SportInfo sportInfo) {
		String url = sportInfo.getGif();
		// For example a URL ending in "/move1.mp4" is looked for as game9666/move1.mp4.
		return new File(path, url.substring(url.lastIndexOf("/") + 1)).exists();
	}

	/** Downloaded moves read "训练"; the others keep their label, or read "下载". */
	private void markFiles() {
		for (SportInfo sportInfo : sportinfos) {
			if (hasFile(sportInfo)) {
				sportInfo.setBt_text("训练");
			} else if (sportInfo.getBt_text() == null || "训练".equals(sportInfo.getBt_text())) {
				sportInfo.setBt_text("下载");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_sportlist_back:
			finish();
			break;
		case R.id.sportlist_formalsport:
			choose();
			break;
		}
	}

	/** Downloads the missing videos, then makes this programme the user's own. */
	private void choose() {
		// With nothing listed the footer button does nothing.
		if (sportinfos.isEmpty()) {
			return;
		}
		ArrayList<SportInfo> missing = new ArrayList<SportInfo>();
		// positions[k] holds the list index of the k-th missing move: with moves 0 to 3 and 1 and
		// 3 missing, missing is [m1, m3] and positions starts 1, 3, the unused slots staying 0.
		int[] positions = new int[sportinfos.size()];
		for (int i = 0; i < sportinfos.size(); i++) {
			if (!hasFile(sportinfos.get(i))) {
				positions[missing.size()] = i;
				missing.add(sportinfos.get(i));
			}
		}
		// When every video is already there the programme is saved at once, with no download.
		if (missing.isEmpty()) {
			saveProgramme();
			return;
		}
		// Disabled so a second tap cannot start another batch; onComplete enables it again.
		sportlist_formalsport.setEnabled(false);
		// DownloadSportList calls back on its own thread.
		new DownloadSportList(missing, positions, new DownloadSportList.OnAllDownloadListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onUpgradeProgress(final int progress) {
				// Each update is posted to handler, created on the main thread, because views may
				// only be touched there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadProgress = progress;
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onUpgradePosition(final int position) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// getView shows progress on the row whose position equals
						// downloadPosition; progress restarts at 0 for each new file.
						downloadPosition = position;
						downloadProgress = 0;
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onComplete() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Back to -1 so rows show their labels again and single downloads are
						// allowed.
						downloadPosition = -1;
						markFiles();
						adapter.notifyDataSetChanged();
						sportlist_formalsport.setEnabled(true);
						// Every file is checked again because onError does nothing; one missing
						// video shows a toast and the programme is not saved.
						for (SportInfo sportInfo : sportinfos) {
							if (!hasFile(sportInfo)) {
								T.toast("下载失败,请重新下载");
								return;
							}
						}
						saveProgramme();
					}
				});
			}

			@Override
			public void onError(int position) {
			}
		}).start();
	}

	/** The rows and keys the rest of the app reads as "my programme". */
	private void saveProgramme() {
		try {
			// All rows are deleted first, so the table only ever holds one programme.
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
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The same programme id is stored under both keys.
		SPUtil.put(x.app(), "sportId", id);
		SPUtil.put(x.app(), "msid", id);
		SPUtil.put(x.app(), "sportname", sportName);
		SPUtil.put(x.app(), "Isvideo", video);
		// The exercise screen resumes at this page; the new programme starts at its first move.
		SPUtil.put(x.app(), "newcurrentPage", 0);
		// RESULT_OK tells the caller that the user's programme changed.
		setResult(RESULT_OK);
		finish();
	}

	private class SportListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sportinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return sportinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_sport_list, parent, false);
			}
			final SportInfo sportInfo = sportinfos.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.item_gongjiancao_tv_name);
			name.setText(sportInfo.getName().substring(3));
			TextView place = (TextView) convertView.findViewById(R.id.item_gongjiancao_tv_place);
			place.setText(sportInfo.getPlace());
			final AnimDownloadProgressButton bt_download = (AnimDownloadProgressButton) convertView
					.findViewById(R.id.bt_download);
			// While a footer download runs, only its current row shows state 1 with the
			// percentage; every other row shows its label in state 0.
			if (position == downloadPosition) {
				bt_download.setState(1);
				bt_download.setProgressText("下载中", downloadProgress);
			} else {
				bt_download.setState(0);
				bt_download.setCurrentText(sportInfo.getBt_text());
			}
			bt_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// "训练" means the video is on disk, so the move is tried alone in the trainer
					// chosen by video, 0 giving TestSportActivity.
					if ("训练".equals(sportInfo.getBt_text())) {
						Intent intent = new Intent(SportListActivity.this,
								video == 0 ? TestSportActivity.class : TestVideoViewActivity.class);
						intent.putExtra("sportInfo", sportInfo);
						startActivity(intent);
					} else if (downloadPosition == -1) {
						XUtil.DownLoadFile(sportInfo.getGif(), path, new MyProgressCallBackForSport(bt_download,
								db, sportinfos, position, adapter, handler));
					}
				}
			});
			return convertView;
		}
	}
}
