/*
 * Plays a locally stored exercise video and counts repetitions from the accelerometer while the
 * video runs. onCreate reads the exercise from the launching Intent and wires the views. It then
 * starts video and sensor through a simulated button click, and finally points the VideoView at
 * the file and starts a 500 ms refresh loop. Each accepted repetition is scored by how far its
 * duration is from the expected interval, and the scores are added up. When the video completes,
 * the average score picks a spoken rating clip, and the counters are reset.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.insai.R;
import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.ui.diyprogressbar.CBProgressBar;
import com.example.insai.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Registers itself as the VideoView's prepared, completion and error listener, so playback events
 * arrive in onPrepared, onCompletion and onError below.
 */
public class TestSportActivity extends Activity implements View.OnClickListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

	public static int musicUrl = 1;
	private SportInfo sportInfo;//获取到的运动信息
	private Integer testid;//测试id
	private String sportJson;
	private String token;
	private String videoUrl;
	private int type = 1;
	private int sporttime;
	private File video;//视频文件
	private AudioManager mAudioManager;
	private SensorManager sensorManager;//传感器
	private ImageView sport_stop_music,iv_sport_music,iv_start_back,iv_sport_stop_music;
	private ImageView iv_sport_List_test;
	private TextView tv_group_name,tv_sport_content,tv_sport_perfect;
	private CBProgressBar current_progress;
	private Button bt_start_sport,bt_stop_sport;
	private Vibrator vibrator;
	private MediaPlayer bgMedia;
	private MediaPlayer startMedia;
	private int currentVolume = 0;//当前音量
	List<SportListDBInfo> sportDbInfos = new ArrayList<SportListDBInfo>();
	
	public MediaController mediaController;
	public VideoView videoView;

	/**目标动作次数*/
	public int max = 0;
	/**当前时间*/
	int currentPosition;
	/**总共时间 */
	int duration;
	//时间标准数据
	private int singleActionScore;//单次动作总分
	private float oneperfectscore;
	private float partOnePerfectscore;
	/**
	 * Compared with |x|+|y|+|z|. With gravity alone that sum lies between about 9.8 and 17
	 * depending on orientation, so passing 19 needs extra movement.
	 */
	private float medumValue = 19f;//阀值
	private long startTime = 0;//最后的监测时间，这个是触发保存事件后重新赋值的。
	/**
	 * Overwritten with 1700 or 400 in initSensorManager and init, depending on the exercise name.
	 */
	private long sensitivityTime = 400;//灵敏度时间，两次峰值间隔超过此值才计为一次动作
	private int TCYD_conut = 0;//体侧运动计数
	private int partPerfectscore = 0;
	private int perfectcount= 0;//接受完美得分率的动作次数
	public int videoPosition=0;
	private int perfectscore = 0;//实时的完美得分率
	private int allperfectscore = 0;//总的完美得分率
	/**
	 * Expected duration of one repetition in milliseconds: the exercise's interval, or 2000 when
	 * the interval is 0.
	 */
	private float standard_value;
	private int int_oneperfectscore = 0;

	// 用于显示完美得分率的数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.arg1 is the video position in ms. Values at or past duration are skipped, so the
			// bar never exceeds 100 here; onCompletion sets 100 itself.
			if(msg.arg1<duration){
			current_progress.updateProgress(msg.arg1 * 100 / duration);
			
			}
		};
	};

	
	private float lastMagnitude = 0;
	private float magnitude = 0;
	/**
	 * 0 means waiting for a peak; 1 means a peak above the threshold was seen and the next rising
	 * sample is awaited.
	 */
	private int shakeState = 0;// 晃动判定状态
	private int stage = 1;
	private long time2 = 0; // 记录晃动结束的时间
	private long time1 = 0; // 记录晃动开始的时间
	private int shake_count = 0; // 第几次晃动了
	/**
	 * Counts samples above 41 within one repetition; a second one cancels the repetition.
	 */
	private int Big_num = 0; // 动作超出范围的次数

	private double[] Template_x = {57.0, 5931.835505, -16.64449, -16.577452, -16.845604, -16.893488, -16.366762,
			-15.102624, -13.656527, -12.679692, -12.191275, -11.300632, -10.189722, -8.418014, -6.3302693, -4.3957543,
			-3.4955344, -4.1946416, -5.1906295, -4.050989, -2.7868507, -2.135628, -1.7429788, -1.4269443, -0.9576807,
			-0.50757074, -0.32561144, -0.49799395, -0.8523358, -1.0821792, -1.0247183, -0.9864111, -1.4748282,
			-2.2218192, -2.8060043, -3.3039982, -4.185065, -5.449203, -6.531382, -7.201759, -7.565677, -8.42759,
			-9.471462, -10.658986, -11.33894, -11.951855, -11.980585, -11.731588, -11.779472, -12.334928, -13.982138,
			-16.117765, -16.759413, -17.707516, -18.50239, -18.377892, -16.989256};
	private double[] Template_y = {57.0, 4388.299704, -1.3024458, -3.122039, -4.060566, -4.4244847, -6.291962,
			-8.561666, -10.630256, -12.191275, -13.321339, -13.512875, -13.972561, -14.346057, -13.800179, -13.445837,
			-13.187263, -12.0093155, -9.854534, -6.933608, -6.4739213, -6.38773, -5.947197, -5.6886234, -5.48751,
			-5.2002063, -4.510676, -3.7541082, -3.763685, -4.012682, -4.261679, -4.6926355, -4.903325, -5.2385135,
			-6.2823853, -7.8625584, -9.184157, -9.825804, -10.793061, -12.095507, -13.493721, -14.020445, -13.378799,
			-12.545617, -11.932701, -11.425131, -10.515334, -9.270349, -7.6710224, -6.6079965, -5.45878, -2.7389667,
			0.35434186, 3.3423057, 5.0182467, 6.6846113, 7.4986396};
	private double[] Template_z = {57.0, 9150.494911, -12.804191, -10.812215, -9.097966, -7.422025, -5.085284,
			-3.1028855, -1.4173675, 1.3024458, 5.056554, 7.785944, 9.040505, 10.180145, 10.342952, 9.911995, 9.165004,
			10.486604, 13.934254, 16.22311, 14.700398, 14.5759, 16.021997, 17.78413, 18.55985, 18.215086, 17.851168,
			18.569427, 19.057846, 19.297266, 19.278112, 19.009962, 19.086576, 19.306843, 19.249382, 18.157625,
			16.721106, 15.50485, 14.805743, 13.733141, 12.162544, 10.189722, 8.456321, 7.4986396, 6.215348, 3.5242648,
			0.37349546, -1.685518, -2.030283, -2.231396, -5.4204726, -9.950302, -11.951855, -12.612655, -13.752295,
			-13.397953, -12.162544};
	/**
	 * One ring buffer per axis plus one more; each put() replaces the newest value with a 7-sample
	 * moving average.
	 */
	CircleBuff CBx = new CircleBuff();
	CircleBuff CBy = new CircleBuff();
	CircleBuff CBz = new CircleBuff();
	CircleBuff CBp = new CircleBuff();
	private double Threshold = 0.59;
	private int Seq_num = 3;
	private double Total_x = 0;
	private double Total_y = 0;
	private double Total_z = 0;
	private int Count = 0;
	private double PMax = 0;
	private double PMin = 0;
	private double P = 0;
	private int Block = 1;
	
	public SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			
			// Only the first three values are read, which match the accelerometer's x, y and z
			// axes registered in onClick.
			float[] values = event.values;
			float x = values[0];// x轴加速度
			float y = values[1];// y轴加速度
			float z = values[2];// z轴加速度
				
			lastMagnitude = magnitude;
			// Sum of absolute components rather than the vector length; this is cheaper and is the
			// quantity medumValue is tuned against.
			magnitude = Math.abs(x) + Math.abs(y) + Math.abs(z);
			
			if (magnitude > medumValue) {
				// Above the threshold and falling means a peak was just passed, so the
				// repetition's start time is taken here.
				if(shakeState == 0 && magnitude < lastMagnitude){
					time1 = System.currentTimeMillis(); // 记录晃动开始时间
					shakeState  = 1;
				}
				// Above the threshold and rising again after the peak ends the repetition; time2 -
				// time1 is its duration.
				if(shakeState == 1 && magnitude > lastMagnitude){
					time2 = System.currentTimeMillis(); // 记录晃动结束时间
					Log.i("time2 - time1", (time2 - time1)+" .."+ magnitude);
					
					//这里做一个阈值检测，如果大于阈值的动作出现两次,则终止动作
					if(magnitude > 41){
						Big_num++;
						// Returning here also leaves time1 stale, but shakeState 0 means the next
						// falling sample records a new start.
						if(Big_num > 1){
							shakeState = 0;
							Big_num = 0;
							return;
						}
					}

					// Peaks more than 4 s apart are treated as unrelated and discarded without
					// scoring.
					if(time2 - time1 > 4000){
						shakeState = 0;//晃动无结果时，进入下次晃动认定
					}else{
						// Gaps shorter than sensitivityTime are treated as jitter inside one
						// movement; shakeState stays 1, so a later rising sample can still close
						// the repetition.
						if (time2 - time1 > sensitivityTime) {
							shakeState = 0;//晃动完结，进入下次晃动认定
							shake_count++;
							Big_num = 0;
							if(T.numMedia != null){
								T.numMedia.release();
							}
							// Example: with standard_value 2000 and a 2500 ms gap, the error is 25
							// %, so the score is 100 - 25 + 10 = 85.
							perfectscore = getMotorGcore(time2 - time1, standard_value); //获取完美得分率
							Log.i("testperfectscore", perfectscore+"");
							perfectcount ++ ;//动作次数次数保存
							singleActionScore += perfectscore;
							
							startTime = System.currentTimeMillis();
							
							// Passes the video position to the handler so the progress bar jumps
							// immediately instead of waiting for the next run() tick.
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = videoView.getCurrentPosition();
							Log.i("getCurrentPosition()", String.valueOf(videoView.getCurrentPosition()));
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
		
	//速率1 完美得分率最终上传
	private int uploadPerfectScore = 0;

	/**
	 * Self-rescheduling refresh loop started from loadVideo. It keeps posting itself every 500 ms
	 * until onDestroy removes it from the handler.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// 进度条
			currentPosition = videoView.getCurrentPosition();
			duration = videoView.getDuration();
			// Also stores duration for the handler's progress calculation.
			int time = currentPosition * 100 / duration;

			current_progress.updateProgress(time);
			tv_sport_perfect.setText("完美度得分: "+perfectscore + "分");
			
			tv_sport_content.setText(perfectcount+"");
			// Re-posting the same Runnable keeps exactly one pending copy per loop.
			handler.postDelayed(run, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_sport);
		
		//这两行代码的作用是使得屏幕常亮
		final Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		Intent intent = getIntent();
		// sportInfo must be present: initSensorManager, init, setView and loadVideo all
		// dereference it without a check.
		sportInfo = (SportInfo) intent.getSerializableExtra("sportInfo");
		sportDbInfos = (List<SportListDBInfo>) intent.getSerializableExtra("sportDbInfos");
		testid = intent.getIntExtra("testid", 0);
		
		// Order matters: startSport clicks bt_stop_sport, which needs sensorManager, the buttons
		// and videoView already set. So these two calls and the findViewById of videoView must
		// come before it.
		initSensorManager();
		initViewData();
		videoView = (VideoView) this.findViewById(R.id.videoView_sport_test);
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
	    startSport();
		//加载视频
		loadVideo();
	}
	
	private void initSensorManager() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// getNum() is the target repetition count that onCompletion divides by.
		max = sportInfo.getNum();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		if(sportInfo.getInterval() == 0){
			standard_value = 2000;
		}else{
			standard_value = sportInfo.getInterval();
		}
		
		
		// Names carry a three-character prefix that is stripped before comparison. A name shorter
		// than three characters throws StringIndexOutOfBoundsException.
		String moveName = sportInfo.getName().substring(3);
		if (moveName.compareTo("体侧运动2") == 0 || moveName.compareTo("体侧运动1") == 0){
			// 这里设1700ms 时间间隔
			sensitivityTime = 1700;
		}else{
			// 这里设400ms 时间间隔
			sensitivityTime = 400;
		}
	}

	private void initViewData() {
		iv_start_back = (ImageView)findViewById(R.id.iv_start_back_test);
		tv_group_name = (TextView)findViewById(R.id.tv_group_name_test);
		current_progress = (CBProgressBar)findViewById(R.id.current_progress_test);//百分比进度条
		tv_sport_perfect = (TextView)findViewById(R.id.tv_sport_perfect_test);//完美度得分
		bt_start_sport = (Button)findViewById(R.id.bt_start_sport_test);//开始健身的按钮
		bt_stop_sport = (Button)findViewById(R.id.bt_stop_sport_test);//停止健身的按钮
		tv_sport_content = (TextView)findViewById(R.id.tv_sport_cntent_test);//底部的次数
		sport_stop_music = (ImageView)findViewById(R.id.iv_sport_stop_music_test);//停止音乐的图标
		iv_sport_music = (ImageView)findViewById(R.id.iv_sport_music_test);//开启音乐的图标
		iv_sport_stop_music = (ImageView)findViewById(R.id.iv_sport_stop_music_test);//关闭音乐的图标
		iv_sport_List_test = (ImageView) findViewById(R.id.iv_sport_List_test);//健身计划的按钮
		
		iv_sport_List_test.setOnClickListener(this);
		sport_stop_music.setOnClickListener(this);
		iv_sport_music.setOnClickListener(this);
		iv_sport_stop_music.setOnClickListener(this);
		iv_start_back.setOnClickListener(this);
		bt_stop_sport.setOnClickListener(this);
		bt_start_sport.setOnClickListener(this);
		// Resets the bar to 0 before playback begins.
		current_progress.setRenderRate(0);
		current_progress.updateProgress(0);
		setView();
	}

	private void setView() {
		tv_group_name.setText(sportInfo.getName().substring(3));
		tv_sport_content.setText(perfectcount+"");//做了多少次
	}
	
	//开始运动
	private void startSport() {
		// type starts at 1, so this always runs on first call; init() may then change type, which
		// decides whether the sensor is registered.
		if(type ==1) {
			bt_start_sport.setVisibility(View.VISIBLE);
			bt_stop_sport.setVisibility(View.GONE);
			iv_sport_music.setVisibility(View.GONE);
			iv_sport_stop_music.setVisibility(View.VISIBLE);
			init();
			// Reuses the stop button's handler to start the video and, for type 1, register the
			// accelerometer. The visibility lines after it restore the start button as the visible
			// one.
			bt_stop_sport.performClick();
			bt_start_sport.setVisibility(View.VISIBLE);
			bt_stop_sport.setVisibility(View.GONE);
			iv_sport_music.setVisibility(View.GONE);
			iv_sport_stop_music.setVisibility(View.VISIBLE);
		}
	}
	
	private void playBgMusic() {
		bgMedia = createBgMp3();
		try {
			bgMedia.setLooping(true);
			bgMedia.prepare();
			bgMedia.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * MediaPlayer.create returns an already prepared player. stop() moves it to the stopped state,
	 * which is why playBgMusic calls prepare() again before start().
	 */
	private MediaPlayer createBgMp3() {
		// 本地文件
		MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.bg);
		mp.stop();
		return mp;
	}

	private MediaPlayer createLocalMp3() {
		// 本地文件
		MediaPlayer mp = MediaPlayer.create(x.app(), R.raw.readygo);
		mp.stop();
		return mp;
	}
	
	/**
	 * Repeats initSensorManager's setup and additionally copies the exercise type, which the click
	 * handlers check.
	 */
	private void init() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		type = sportInfo.getType();
		max = sportInfo.getNum();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		if(sportInfo.getInterval() == 0){
			standard_value = 2000;
		}else{
			standard_value = sportInfo.getInterval();
		}
		

		String moveName = sportInfo.getName().substring(3);
		if (moveName.compareTo("体侧运动2") == 0 || moveName.compareTo("体侧运动1") == 0){
			// 这里设1700ms 时间间隔
			sensitivityTime = 1700;
		}else{
			// 这里设400ms 时间间隔
			sensitivityTime = 400;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_start_back_test://返回按钮退出运动
			showDialog();
			break;
		case R.id.iv_sport_music_test://开启音乐
			iv_sport_stop_music.setVisibility(View.VISIBLE);
			iv_sport_music.setVisibility(View.GONE);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			//恢复系统音量
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
			break;
		case R.id.iv_sport_stop_music_test://关闭音乐
			sport_stop_music.setVisibility(View.GONE);
			iv_sport_music.setVisibility(View.VISIBLE);
			//关闭系统音量
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Saves the level before muting, although the unmute branch above does not read it
			// back.
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
			break;
		case R.id.iv_sport_List_test://进入运动清单
			Intent intent = new Intent(TestSportActivity.this,SportDetailActivity.class);
			intent.putExtra("resultInfo", sportInfo);
			intent.putExtra("testid", testid);
			intent.putExtra("isFromHome", "0");
			startActivity(intent);
			break;
		case R.id.bt_start_sport_test:
			// Despite its id, this button pauses: it stops the video and unregisters the sensor
			// only when the video is actually playing.
			bt_start_sport.setVisibility(View.GONE);
			bt_stop_sport.setVisibility(View.VISIBLE);
			if (videoView!=null&&videoView.isPlaying()) {
				videoView.pause();
	            if(sensorManager !=null){
	                sensorManager.unregisterListener(sensorEventListener);
	            }
			}
			// Type 4 exercises unregister the sensor even when the video was not playing.
			if(type == 4){
		        if(sensorManager !=null){
		            sensorManager.unregisterListener(sensorEventListener);
		        }
			}
			break;
		case R.id.bt_stop_sport_test:
			bt_start_sport.setVisibility(View.VISIBLE);
			bt_stop_sport.setVisibility(View.GONE);
			if (videoView!=null) {
				videoView.start();
			}
			// The accelerometer is only registered for type 1 exercises, so other types play the
			// video without counting repetitions.
			if(sensorManager !=null&&1==type){
				sensorManager.registerListener(this.sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Simulates the pause button so leaving the screen pauses the video and stops sensor
		// callbacks.
		bt_start_sport.performClick();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bgMedia != null) {
			bgMedia.release();
		}
		if (startMedia != null) {
			startMedia.release();
		}
		if(sensorManager !=null){
			sensorManager.unregisterListener(sensorEventListener);
		}
		// Without this, run() would keep re-posting itself and touching views after the activity
		// is gone.
		handler.removeCallbacks(run);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	//根据有效动作占比来记录分数
	private int perfectscore2(double P,double Threshold) {
		// Example: P = 0.5 gives delt_error 50 and score 50, raised to 60 because it is under 90;
		// since 50 is under 99, clip 1 plays.
		double delt_error = (1 - P) * 100;
		int score = (int)(100 * P);

		if(score < 90) score += 10;
		// Scores of exactly 90, or 95 and above, are returned unchanged.
		if(score > 90 && score < 95) score += 5;
		
		if(delt_error == 0){
			T.playMp3(getMusicUrl(5));
		}else if (delt_error < 10) {
			T.playMp3(getMusicUrl(4));
		} else if (delt_error < 20) {
			T.playMp3(getMusicUrl(3));
		} else if (delt_error < 40) {
			T.playMp3(getMusicUrl(2));
		} else if (delt_error < 99) {
			T.playMp3(getMusicUrl(1));
		} else {
			T.playMp3(getMusicUrl(1));
		}
		return score;
	}
		
	/**
	 * 根据平均得分播放对应的评价语音
	 */
	private void playmp3(int i) {
		// Boundaries overlap but the first match wins, so 10 maps to clip 1 and 20 to clip 2;
		// values above 150 play nothing.
		if (i <= 10) {
			T.playMp3(getMusicUrl(1));
		} else if (i <= 20 && i >= 10) {
			T.playMp3(getMusicUrl(2));
		} else if (i <=30 && i >=20) {
			T.playMp3(getMusicUrl(3));
		} else if (i <=50 && i >=30) {
			T.playMp3(getMusicUrl(4));
		} else if (i <=150) {
			T.playMp3(getMusicUrl(5));
		}
	}
	/**
	 * 根据当前测量值与标准值的偏差率 计算完美得分
	 * 
	 * @param measured_value
	 * @param standard_value
	 * @return
	 */
	private int getMotorGcore(float measured_value, float standard_value) {
		// Relative error in percent, with both durations in ms. For example, measured 500 against
		// 2000 gives 75 %, so the score is 35.
		float delt_error = (Math.abs(measured_value - standard_value) / standard_value) * 100;
		if (delt_error <= 10) {
			return 100;
		} else if (delt_error <= 20) {
			return (int) (100 - delt_error +10);
		} else if (delt_error <= 30) {
			return (int) (100 - delt_error +10);
		} else if (delt_error <= 50) {
			return (int) (100 - delt_error +10);
		} else if (delt_error <= 150) {
			// Above 110 % error the formula would be zero or negative, so execution falls through
			// to the floor of 10, as it does for any error over 150 %.
			if(100 - delt_error + 10 > 0)
			return (int) (100 - delt_error +10);
		}
		return 10;
	}

	// 得到音效资源id 注意标志位
	private int getMusicUrl(int t) {
		// Values 1 to 5 select the rating clips; any other value selects the generic clip.
		int i;
		switch (t) {
		case 1:
			i = R.raw.one;
			break;
		case 2:
			i = R.raw.two;
			break;
		case 3:
			i = R.raw.three;
			break;
		case 4:
			i = R.raw.four;
			break;
		case 5:
			i = R.raw.five;
			break;
		default:
			i = R.raw.good;
		}
		return i;
	}
	
	/**
	 * 根据运动名称播放第二次播放的语音
	 * @param sportName
	 */
	private void playNextMusic(String sportName) {
		// 第二个语音
		// 加载音频
		if (sportName.equals("L字伸展")==true) {
			// Exact matches only; an unknown name plays nothing.
			T.playMp3(R.raw.shenzhan);
		}else if (sportName.equals("后踢腿")==true) {
			T.playMp3(R.raw.titui);
		}else if (sportName.equals("颈项争力")==true) {
			T.playMp3(R.raw.jingxiang);
		}else if (sportName.equals("扩胸运动")==true) {
			T.playMp3(R.raw.kuoxiong);
		}else if (sportName.equals("绕臂")==true) {
			T.playMp3(R.raw.raobi);
		}else if (sportName.equals("伸颈回望")==true) {
			T.playMp3(R.raw.shenjing);
		}else if (sportName.equals("手背侧压颈")==true) {
			T.playMp3(R.raw.shoubei);
		}else if (sportName.equals("手臂环绕")==true) {
			T.playMp3(R.raw.huanrao);
		}else if (sportName.equals("体侧运动1")==true) {
			T.playMp3(R.raw.ticeone);
		}else if (sportName.equals("体侧运动2")==true) {
			T.playMp3(R.raw.ticetwo);
		}else if (sportName.equals("体转运动")==true) {
			T.playMp3(R.raw.tizhuan);
		}else if (sportName.equals("徒手深蹲")==true) {
			T.playMp3(R.raw.tushou);
		}else if (sportName.equals("腿肌伸展")==true) {
			T.playMp3(R.raw.tuiji);
		}else if (sportName.equals("斜向后撤箭步蹲")==true) {
			T.playMp3(R.raw.jianbudun);
		}else if (sportName.equals("仰头望掌")==true) {
			T.playMp3(R.raw.yangtou);
		}else if (sportName.equals("原地踏步")==true) {
			T.playMp3(R.raw.tabu);
		}else if (sportName.equals("展臂扭腰")==true) {
			T.playMp3(R.raw.niuyao);
		}else if (sportName.equals("正踢腿")==true) {
			T.playMp3(R.raw.zhengtitui);
		}
	}
	
	//弹出对话框
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定退出运动吗?");
		// Not cancelable, so the user must choose a button. Choosing cancel just dismisses the
		// dialog and the exercise continues.
		builder.setCancelable(false);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	
	@Override
	public void onCompletion(MediaPlayer mp) {  
		Log.d("MediaPlayeronCompletion", "Media onCompletion");  
		T.toast("播放完成");
		//在这里处理播放完成的过程
		if(this.perfectcount <= max ){
			playmp3(this.singleActionScore/max);//播放完完美分数	
		}else
		{
			playmp3(this.singleActionScore/perfectcount);//播放完完美分数	
		}
		//赋值
		perfectcount=0;
		singleActionScore=0;
		perfectscore = 0;
		shake_count = 0;
		if(sensorManager !=null){
			sensorManager.unregisterListener(sensorEventListener);
		}
		bt_start_sport.setVisibility(View.GONE);
		bt_stop_sport.setVisibility(View.VISIBLE);
		// Posted rather than called directly, so it runs after any progress update the handler
		// already has queued.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				current_progress.updateProgress(100);
				
			}
		}, 0);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seeking first lets a saved position resume paused; only a fresh start from 0 plays
		// automatically.
		mp.seekTo(videoPosition);
		if(videoPosition == 0){
			mp.start();
		}else{
			mp.pause();
		}
	}
    /** 
     * 视频播放出错时的处理 
     */  
    class MyonMediaError implements MediaPlayer.OnErrorListener{  
        @Override  
        public boolean onError(MediaPlayer mp, int what, int extra) {  
        	// Same handling as the activity's own onError; returning true marks the error as
        	// handled, so MediaPlayer does not go on to call the completion listener.
        	Log.d("newsport", "Media onError");  
            String err_str="未知错误";  
            switch (what) {  
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:  
                err_str="媒体服务终止";                           
                break;  
            }  
            Toast.makeText(TestSportActivity.this, err_str, Toast.LENGTH_LONG).show();  
            return true;  
        }  
    }  
    @Override  
    public boolean onError(MediaPlayer mp, int what, int extra) {  
        Log.d("newsport", "Media onError");  
        String err_str="未知错误";  
        switch (what) {  
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:  
            err_str="媒体服务终止";                           
            break;  
        }  
        Toast.makeText(TestSportActivity.this, err_str, Toast.LENGTH_LONG).show();  
        return true; 
        } 
	private void loadVideo(){
		Log.d("load video", "load video");  
		try {
			videoUrl = sportInfo.getGif();
			// The local file name is the last path segment of the URL stored in the exercise's gif
			// field, looked up under a fixed folder on external storage.
			String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
			if (Environment.getExternalStorageDirectory() + "/game9666/" + fileName  != null) {
    			video = new File(Environment.getExternalStorageDirectory() + "/game9666/"+fileName);				 //实例化此条视频视频对象
    			videoView.setVideoPath(video.getAbsolutePath());//播放此条视频
    			// Runs the first refresh synchronously on the UI thread; that call then schedules
    			// the following ticks.
    			run.run();
    		}
		}  catch (Exception e) {
			// Any failure, such as a null URL, is only logged, leaving the video unloaded.
			Log.e("Exception", e.getMessage());
		}	 
	}
	/**
	 * Fixed-size ring of 500 doubles; once full, new values overwrite the oldest ones.
	 */
	public class CircleBuff {// double类型的环形缓冲队列
		int NMAX = 500; // 设置队列上限
		int iput = 0;
		double buffer[] = new double[NMAX];

		/**
		 * Index 0 is the newest value, 1 the one before it, and so on; valid for i below NMAX.
		 */
		public double getbackindex(int i) // 得到反向第几号引索
		{
			// Wraps past the start of the array: with iput 2 and i 4, this reads buffer[497].
			if (iput-i-1 < 0)
				return buffer[NMAX+iput-i-1];
			else
				return buffer[iput-i-1];
		}

		public void put(double z) { // 存入一个数据，队列满时从头覆盖
			buffer[iput] = z;
			iput++;
			if (iput == NMAX)
				iput = 0;

			// 在这个地方每次都更新一个数据的平均值
			int kk;
			double acc = 0;
			// Averages the seven newest entries, the new value included. Because earlier slots
			// already hold smoothed values, this smooths recursively. Example: newest seven 1..7
			// with 7 newest makes that slot 4.
			for (kk = 0; kk < 7; kk++) { // 平滑处理
				acc += getbackindex(kk);
			}
			if (iput == 0)
				buffer[NMAX - 1] = acc / kk;
			else
				buffer[iput - 1] = acc / kk;
		}
	}

}
