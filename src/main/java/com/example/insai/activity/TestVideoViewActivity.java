/*
 * Plays a locally stored video for the SportInfo passed in the Intent, finding the file by the
 * last path segment of its gif URL inside the game9666 folder of external storage. loadVideo runs
 * on every onStart and shows a non-cancelable ProgressDialog, which onPrepared or onError
 * dismisses. On completion the activity stores 80 under "oneperfectscore" and shows a dialog whose
 * button finishes it. Also present is a score-upload path: insertSportIntegral serializes an
 * InsertUserJson with Gson and, between 8:00 and 18:00, posts it through XUtil. mCallBack then
 * records time-slot state in SPUtil and opens ShareCoinActivity or ShareScoreActivity, and on a
 * network error showDialog3 offers a retry of the same body.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.insai.R;
import com.example.insai.bean.GetHCoinRequestJson;
import com.example.insai.bean.InsertUserInfo;
import com.example.insai.bean.InsertUserJson;
import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.x;

public class TestVideoViewActivity extends Activity implements MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{


	private SportInfo sportInfo;
	private String videoUrl;
	private final String TAG = TestVideoViewActivity.class.getName();  
	public   VideoView videoView;  
	public ProgressDialog dialog;  
	public MediaController mediaController;  
	/**
	 * Only read in onPrepared: 0 starts playback, and any other value seeks there and stays
	 * paused.
	 */
	public int videoPosition = 0;
	private boolean isTest=false;
	private DbManager db;
	private List<SportListDBInfo> sportDbInfos;
	private String json;
	private String token;
	private List<InsertUserInfo> infos;
	private RelativeLayout rl_xiao_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		token= SPUtil.getString(x.app(), "token");
		// The extra must be present, because toString and getGif are called on it immediately.
		sportInfo=(SportInfo) this.getIntent().getSerializableExtra("sportInfo");
		Log.i("testsportInfo", sportInfo.toString());
		videoUrl=sportInfo.getGif();
		Log.i("testsportInfo", videoUrl);
		String teststr=this.getIntent().getStringExtra("test");
		// The "test" extra sets isTest only when it equals "test". A missing extra leaves it
		// false.
		if(teststr!=null&&teststr.equals("test")){
			isTest=true;
		}
		// Builds the single-entry list later sent as the upload body's list, holding this sport's
		// id with fixed longtime 4000 and perfect 80.
		InsertUserInfo info=new InsertUserInfo();
		info.setMid(sportInfo.getId());
		info.setLongtime(4000);
		info.setPerfect(80);
		infos=new ArrayList<InsertUserInfo>();
		infos.add(info);
		dialog = new ProgressDialog(this);  
        dialog.setTitle("视屏播放器");  
        dialog.setMessage("正在加载..."); 
        // Non-cancelable so the user cannot dismiss it during loading. Only onPrepared and onError
        // close it.
        dialog.setCancelable(false);
        mediaController = new MediaController(this);
        videoView = (VideoView) findViewById(R.id.videoView); 
        videoView.setMediaController(mediaController);  
        // The activity itself handles completion, preparation and errors for the VideoView.
        videoView.setOnCompletionListener(this);  
        videoView.setOnPreparedListener(this);  
        videoView.setOnErrorListener(this);  
	}
	
	 private void loadVideo(){  
	        Log.d(TAG, "load video");  
	        dialog.show();
	        try {  
	        	// Takes everything after the last slash, e.g. ".../v/a1.mp4" gives "a1.mp4". With
	        	// no slash, lastIndexOf returns -1, so the whole URL is used.
	        	String fileName=videoUrl.substring(videoUrl.lastIndexOf("/")+1);
		        if(Environment.getExternalStorageDirectory() + "/game9666/" + fileName != null){
		        	// Looks for the file under the game9666 folder of external storage.
		        	File video = new File(Environment.getExternalStorageDirectory() + "/game9666/" + fileName);
		        	videoView.setVideoPath(video.getAbsolutePath());  
		        }
	        } catch (Exception e) {  
	            Log.e(TAG, e.getMessage());  
	        }  
	    }  
	 
	@Override  
    protected void onStart() {  
        Log.d(TAG, "onStart");  
        super.onStart();  
        // Reloading here means each return to the foreground shows the dialog and sets the path
        // again.
        loadVideo();  
    }
	
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        Log.d(TAG, "onConfigurationChanged");  
        super.onConfigurationChanged(newConfig);  
    }		
	
	@Override  
    public void onCompletion(MediaPlayer mp) {  
        Log.d(TAG, "Media onCompletion");  
        T.toast("播放完成");
        mp.stop();
        // Records the fixed score of 80 before the congratulation dialog appears.
        SPUtil.put(x.app(), "oneperfectscore", 80);
        showDialog2();
    } 
	
	@Override  
    public void onPrepared(MediaPlayer mp) {  
        Log.d(TAG, "Media onPrepared");
        if(dialog.isShowing()){
        	dialog.dismiss();
        }
        // After seeking, the player starts only when videoPosition is 0 and otherwise stays paused
        // at that point.
        mp.seekTo(videoPosition);  
        if(videoPosition == 0)  
            mp.start();  
        else  
            mp.pause();  
    }  
	
	@Override  
    public boolean onError(MediaPlayer mp, int what, int extra) {  
        Log.d(TAG, "Media onError");  
        if(dialog.isShowing()){
        	dialog.dismiss();
        }
        String err = "未知错误";  
        // Only MEDIA_ERROR_SERVER_DIED gets a specific message. Every other code keeps the generic
        // text.
        switch(what){  
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:   
            err = "媒体服务终止";  
            break;  
        }  
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();  
        // Returning true marks the error as handled, which keeps VideoView from showing its own
        // error dialog.
        return true;  
    }  
	
	
	/**
	 * Non-cancelable, so the only way out is the button, which finishes the activity. The score in
	 * the message is the fixed 80.
	 */
	private void showDialog2(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("恭喜");
		builder.setMessage("您已完成训练,完美度为："+80);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				TestVideoViewActivity.this.finish();
			}
		});
		builder.create().show();
	}
	
	
	private void insertSportIntegral(){
		// A null token fails both checks and an empty token fails the first, and either case goes
		// straight to ShareScoreActivity with "currentPage" reset to 0.
		if(!"".equals(token)&&token!=null){
			InsertUserJson insertUserJson=new InsertUserJson();
			insertUserJson.setToken(token);
			insertUserJson.setType(1);
			insertUserJson.setIntegral(32);
			insertUserJson.setList(infos);
			// The body uses fixed values: type 1, integral 32, id 15, perfect 80, plus the infos
			// list built in onCreate.
			insertUserJson.setId(15);
			insertUserJson.setPerfect(80);
			
			Gson gson=new Gson();
			json=gson.toJson(insertUserJson);
			Log.i("json", json);
			
			SPUtil.put(getApplicationContext(), "oneperfectscore",80);
			SPUtil.put(x.app(), "fperfectscore",80);
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);   
			int month = c.get(Calendar.MONTH);   
			int day = c.get(Calendar.DAY_OF_MONTH); 
			String date= month+"/"+day;
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int sign=0;
			// The hour picks the slot: 8 up to but not including 12 gives 1, and 12 up to but not
			// including 18 gives 2. For example, hour 9 uploads, while hour 20 leaves sign at 0
			// and goes to the share screen with a toast.
			if(hour>=8&&hour<12){
				sign=1;
			}else if(hour>=12&&hour<18){
				sign=2;
			}
			if(sign!=0){
				insertUserIntegralUtil();
			}else{
				SPUtil.put(x.app(), "currentPage", 0);
				T.toast("不在时间段内");
				Intent intent = new Intent(this, ShareScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}else{
			SPUtil.put(x.app(), "currentPage", 0);
			Intent intent = new Intent(this, ShareScoreActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void insertUserIntegralUtil() {
		Map<String, Object> map=new HashMap<String, Object>();
		// Posts the json field prepared by insertSportIntegral with an empty parameter map. A
		// retry from showDialog3 reuses that same stored body.
		XUtil.md5IntegralPost("/insertuserintegral", map, mCallBack, T.getIMEI(), json);
	}
	
	private Callback.CommonCallback<String> mCallBack = new Callback.CommonCallback<String>() {

		@Override
		public void onSuccess(String string) {
			Gson gson=new Gson();
			Log.i("jfstring",string);
			GetHCoinRequestJson rri=gson.fromJson(string, GetHCoinRequestJson.class);
			// Any non-200 code skips the slot bookkeeping and goes to ShareScoreActivity.
			if(rri.getCode()==200){
				Log.i("RequestId", rri.getRequestId());
				int hCoin=rri.getData().getHcoin();
				Calendar c = Calendar.getInstance();
				int month = c.get(Calendar.MONTH);   
				int day = c.get(Calendar.DAY_OF_MONTH); 
				// Calendar.MONTH is zero-based, so March 5 is stored as "2/5".
				String date= month+"/"+day;
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int sign=0;
				// The "total_jd" update depends on the hour. A morning upload sets it to 1. An
				// afternoon upload sets it to 1 if it was 0, otherwise to 2 (morning then
				// afternoon gives 1 then 2). Outside both windows it is set to 0.
				if(hour>=8&&hour<12){
					sign=1;
					SPUtil.put(x.app(), "total_jd",1);
				}else if(hour>=12&&hour<18){
					sign=2;
					if(SPUtil.getInt(x.app(), "total_jd")==0){
						SPUtil.put(x.app(),"total_jd",1);
					}else{
						SPUtil.put(x.app(),"total_jd",2);
					}
				}else{
					SPUtil.put(x.app(),"total_jd",0);
				}
				SPUtil.put(x.app(), "stopAppDate", date);
				SPUtil.put(x.app(), "stopAppSign", sign);
				Log.i("insert", "insert");
				SPUtil.put(x.app(), "currentPage", 0);
				// A nonzero coin amount opens the coin-share screen. Zero goes to the score-share
				// screen.
				if(hCoin!=0){
					openShareHcoin(hCoin+"");
				}else{
					Intent intent = new Intent(TestVideoViewActivity.this, ShareScoreActivity.class);
					startActivity(intent);
					finish();
				}
			}else{
				SPUtil.put(x.app(), "currentPage", 0);
				Intent intent = new Intent(TestVideoViewActivity.this, ShareScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}


		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Any request failure asks the user whether to upload again.
			showDialog3();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}

	};
	private void openShareHcoin(String hCoin){
		Intent intent = new Intent(getApplicationContext(), ShareCoinActivity.class);
		Log.i("hCoin", hCoin);
		// Passes the coin amount as a string extra named "hCoin".
		intent.putExtra("hCoin", hCoin);
		startActivity(intent);
		finish();
	
	}
	private void showDialog3(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("积分未上传成功，需要重新上传吗？");
		builder.setCancelable(false);
		builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Re-posts the same json body through the same mCallBack.
				insertUserIntegralUtil();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling resets "currentPage" to 0 and finishes without uploading.
				SPUtil.put(x.app(), "currentPage", 0);
				finish();
			}
		});
		builder.create().show();
	}
	
	
}
