/*
 * Shows a sport reminder each time the service is started. Each start posts an auto-cancelling
 * notification whose tap opens MainActivity, then plays a sound through T.playMp3. It then stops
 * itself from a separate thread, so it only stays up for that one alarm.
 */
package com.example.insai.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.insai.R;
import com.example.insai.activity.MainActivity;
import com.example.insai.utils.T;

public class AlarmService extends Service {
	
	private NotificationManager nm;
	private int NOTIFY_ID = 0x0325;
	private Notification n ;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null because the service can only be started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 
		CreateInform();
		return super.onStartCommand(intent, flags, startId);
	}  

	public void CreateInform() {

		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, 0);

		Notification notification = new Notification.Builder(this)

				.setSmallIcon(R.drawable.alarm_lunach).setTicker("8H运动提醒！")

				.setContentTitle("8H运动提醒！").setContentText("起来运动8分钟，轻松工作8H")

				.setContentIntent(pendingIntent).setNumber(1).getNotification();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 makes each new alarm replace the previous notification instead of adding
		// another.
		nm.notify(0, notification);
		// 播放提醒的音乐
		T.playMp3(R.raw.ting);
		new PollingThread().start();
		
	 
	}
	/**
	 * Its run method only calls stopSelf, which ends the service after the notification and sound
	 * were started in CreateInform.
	 */
	class PollingThread extends Thread{  
        @Override  
        public void run(){  
        	
        	AlarmService.this.stopSelf();
        	
        }  
    } 

	 
	
}
