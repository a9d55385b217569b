/*
 * Downloads, on its own thread, the gif of each SportInfo in a list into a game9666 folder on
 * external storage, reporting through OnAllDownloadListener. Each file is written under its name
 * plus cache, then renamed only when its size on disk equals the server's Content-Length. A
 * mismatch gets one retry; a zero length or a second mismatch marks the item 下载失败 and calls
 * onError. onComplete fires at the end of run, even when the list is null.
 */
package com.example.insai.utils;

import android.os.Environment;

import com.example.insai.bean.SportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadSportList extends Thread {
	private ArrayList<SportInfo> list;

	private OnAllDownloadListener listener;

	/**
	 * Indexed in step with list: positions[i] is reported for list.get(i), so it needs at least as
	 * many entries as the list.
	 */
	private int[] positions;
	public DownloadSportList(ArrayList<SportInfo> list, int[] positions, OnAllDownloadListener listener) {
		this.list=list;
		this.positions=positions;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (list!=null) {
			if (listener!=null) {
				listener.onStart();
			}
			for(int i=0;i<list.size();i++){
				if (listener != null) {
					listener.onUpgradePosition(positions[i]);
				}
				SportInfo sportInfo=list.get(i);
				sportInfo.setBatchDownload(true);
				String sourceUrl=sportInfo.getGif();
				// The final name is the URL text after the last slash; a URL ending in /b.gif
				// gives b.gif and the cache name b.gifcache.
				String fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
				String cacheName = fileName + "cache";
				String path =  Environment.getExternalStorageDirectory() + "/game9666/";
				// Removes any leftover cache file first, because downLoads opens it in append mode
				// and old bytes would inflate its length.
				deleteFile(path, cacheName);
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] buffer = new byte[10 * 1024];
				long contentLength=downLoads(sportInfo, sourceUrl, cacheName, path, is, fos, buffer);
				File cacheFile=new File(path + cacheName);
				// contentLength is 0 when the request threw before the length was read. An unknown
				// length of -1 never equals a file length, so it falls to the retry branch.
				if (contentLength!=0 && contentLength==cacheFile.length()) {
					renameFile(path, cacheName, fileName);
					sportInfo.setBatchDownload(false);

				}else if (contentLength==0) {
					list.get(i).setBt_text("下载失败");
					deleteFile(path,cacheName);
					if (listener != null) {
						// Passes the item's position, as onUpgradePosition does.
						listener.onError(positions[i]);
					}

				}else{
					// One retry, which takes the final name only when it passes the same check.
					deleteFile(path,cacheName);
					contentLength=downLoads(sportInfo, sourceUrl, cacheName, path, is, fos, buffer);
					if (contentLength!=0 && contentLength==cacheFile.length()) {
						renameFile(path, cacheName, fileName);
						sportInfo.setBatchDownload(false);
					}else{
						list.get(i).setBt_text("下载失败");
						deleteFile(path,cacheName);
						if (listener != null) {
							listener.onError(positions[i]);
						}
					}
				}
			}			
		if (listener != null) {
			listener.onComplete();
		}		
		}else {
			if (listener != null) {
				listener.onComplete();
			}	
		}		
	}

	/**
	 * Returns the server's Content-Length, or 0 if anything throws before it is read, and copies
	 * bytes only when that length is positive. The is and fos arguments are just local slots, so
	 * assignments here never reach the caller.
	 */
	private long downLoads(SportInfo sportInfo,String sourceUrl,String cacheName,String path,InputStream is,FileOutputStream fos,byte[] buffer) {
		long contentLength=0;
		try {
			File oldfile = new File(path);
			oldfile.mkdirs();
			File cacheFile = new File(path, cacheName);
			cacheFile.createNewFile();
			fos = new FileOutputStream(cacheFile,true);

			URL url = new URL(sourceUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			connection.connect();
			is=connection.getInputStream();

			long totalLength	=connection.getContentLength();
			contentLength=totalLength;

			if (totalLength > 0) {
				long nowDownload = 0;
				int len;
				int lastProgress = 0;
				while ((len = is.read(buffer)) != -1 ) {
					nowDownload += len;
					fos.write(buffer, 0, len);
					fos.flush();
					// Percent of bytes received: 5120 of 20480 gives 25. The listener hears it
					// only when it differs from the last value, so 0 is never reported.
					int progress = (int) ((nowDownload * 100) / totalLength);
					sportInfo.setDownloadProgress(progress);
					if (listener != null && lastProgress != progress) {
						lastProgress = progress;
						listener.onUpgradeProgress(progress);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (fos!=null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is!=null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return contentLength;
	}
	public interface OnAllDownloadListener {
		/**
		 * 全部下载开始
		 */
		void onStart();

		/**
		 * 升级进度
		 * @param progress
		 */
		void onUpgradeProgress(int progress);

		/**
		 * 升级position
		 * @param position
		 */
		void onUpgradePosition(int position);

		
		/**
		 * 下载完成
		 */
		void onComplete();
		void onError(int position);
	}
	
	public static void renameFile(String path,String oldname,String newname){
		 // Leaves the disk untouched when the names match or the source is missing, and never
		 // overwrites an existing target, so the cache file stays in place.
		 if(!oldname.equals(newname)){//新的文件名和以前文件名不同时,才有必要进行重命名
			  File oldfile=new File(path+"/"+oldname);
			  File newfile=new File(path+"/"+newname);
			  if(oldfile.exists()){//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
				   if(newfile.exists())
					    System.out.println(newname+"已经存在！");
				   else{
					    oldfile.renameTo(newfile);
				   }
			  }
		 }else{
			  System.out.println("新文件名和旧文件名相同...");
		 }
	}
	public static void deleteFile(String path,String oldname){
		File oldfile=new File(path+"/"+oldname);
		if(oldfile.exists()){
			oldfile.delete(); 
		}
	}

}
