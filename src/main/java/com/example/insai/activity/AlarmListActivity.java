/*
 * Lists the stored reminders from AlarmDBManager: the list is read once in onCreate, and the
 * adapter renders each AlarmInfo as its time and an on/off switch. Toggling a switch changes the
 * in-memory AlarmInfo, writes its flag back through the same manager and hands it to
 * AlarmSetClock.chooseTime; the manager is closed in onDestroy.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.AlarmInfo;
import com.example.insai.dao.AlarmDBManager;
import com.example.insai.utils.AlarmSetClock;

import java.util.List;

/** 
 * 功能：运动提醒列表. Each reminder shows its time and a switch; switching one off takes it off the
 * AlarmManager, switching it on arms it for its next time.
 */
public class AlarmListActivity extends Activity {

	/**
	 * Opened in onCreate and used by the adapter's switch listeners, so it must stay open until
	 * onDestroy.
	 */
	private AlarmDBManager dbManager;
	private List<AlarmInfo> alarms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_list);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dbManager = new AlarmDBManager(this);
		// Read only here, so reminders changed elsewhere show up only when the screen is created
		// again.
		alarms = dbManager.getAlarms();
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new AlarmAdapter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.close();
	}

	private class AlarmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alarms.size();
		}

		@Override
		public Object getItem(int position) {
			return alarms.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the reminder's database id, not its position.
			return alarms.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_alarm_list, parent, false);
			}
			final AlarmInfo alarm = alarms.get(position);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			// Both fields are padded to two digits, so hour 7 and minute 5 show as 07:05.
			time.setText(String.format("%02d:%02d", alarm.getHour(), alarm.getMinute()));
			CompoundButton isEnable = (CompoundButton) convertView.findViewById(R.id.isEnable);
			// A recycled row keeps the previous reminder's listener, so it is cleared before the
			// state is set.
			isEnable.setOnCheckedChangeListener(null);
			isEnable.setChecked(alarm.isEnable());
			isEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The flag is set on the object first so that both the database write and
					// chooseTime see the new state.
					alarm.setEnable(isChecked);
					dbManager.updateEnable(alarm);
					AlarmSetClock.chooseTime(AlarmListActivity.this, alarm);
				}
			});
			return convertView;
		}
	}
}
