/*
 * Drives a download button and one sport entry's label from the callbacks of a file download.
 * Progress updates post a percentage to the button, success turns the button into a 训练 button and
 * saves the updated entry, and errors turn it into a 重新下载 button and show a toast. All view
 * changes are queued on the supplied Handler rather than run inside the callback itself.
 */
package com.example.insai.inteface;

import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.example.insai.bean.SportInfo;
import com.example.insai.ui.AnimDownloadProgressButton;
import com.example.insai.utils.T;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class MyProgressCallBackForSport extends MyProgressCallBack{

	/**
	 * Percentage from 0 to 100, written by onLoading and read by the posted runnable, which shows
	 * the value current when it runs, not when it was posted.
	 */
	private int size;
	private AnimDownloadProgressButton download;
	private DbManager db;
	private List<SportInfo> sportinfos;
	/**
	 * Position in sportinfos of the entry this download belongs to; onSuccess and onError change
	 * only that entry.
	 */
	private Integer index;
	private BaseAdapter mAdapter;
	private Handler mHandler;
	
	public MyProgressCallBackForSport(AnimDownloadProgressButton download,
			DbManager db, List<SportInfo> sportinfos, Integer index,
			BaseAdapter mAdapter, Handler mHandler) {
		super();
		this.download = download;
		this.db = db;
		this.sportinfos = sportinfos;
		this.index = index;
		this.mAdapter = mAdapter;
		this.mHandler = mHandler;
	}


	@Override
	public void onStarted() {
	}


	@Override
	public void onLoading(long total, long current, boolean isDownloading) {

		// Multiplies before dividing so integer division keeps the percentage: 512 of 2048 bytes
		// gives 51200 / 2048 = 25.
		size = (int)(100*current/total);
		 mHandler.postDelayed(new Runnable() {

			 @Override
			 public void run() {

				 download.setState(1);
				 download.setProgressText("下载中", size);
				 download.setClickable(false);
			 }
		 }, 0);

	
	}

	
	@Override
					public void onCancelled(Callback.CancelledException arg0) {	
					}

	@Override
	public void onFinished()
	{
	}

	@Override
	public void onWaiting() {
	}


	@Override
	public void onSuccess(File arg0) {
		// The entry's label is set before notifyDataSetChanged, so the refreshed list already
		// shows 训练, and the same entry is then saved.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				download.setClickable(true);
				download.setState(0);
				download.setCurrentText("训练");
				SportInfo sportinfo = 	sportinfos.get(index);
				sportinfo.setBt_text("训练");

				mAdapter.notifyDataSetChanged();
				try {
					db.save(sportinfo);
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}, 0);
		
	}
	@Override
	public void onError(Throwable arg0, boolean arg1) {
		
		try {
			// Re-enables the button and renames it, but does not refresh the adapter, so the list
			// picks up the new label only on its next redraw.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					download.setClickable(true);
					download.setState(0);
					download.setCurrentText("重新下载");
					sportinfos.get(index).setBt_text("重新下载");

				}
			}, 0);
			
			T.toast("下载失败,请重新下载");
		} catch (Exception e) {
			Log.i("下载异常",e.getMessage());
		}
	}

}
