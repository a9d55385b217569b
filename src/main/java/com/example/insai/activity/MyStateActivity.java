/*
 * Displays the day, count and H-coin figures of an ActivityInfo that the launching Intent carries
 * under "activityInfo". The cancel icon finishes the screen, and resume and pause report page
 * "MyState" to analytics.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.ActivityInfo;
import com.umeng.analytics.MobclickAgent;

public class MyStateActivity extends Activity {

	private TextView tv_day;
	private TextView tv_cishu;
	private TextView tv_hb;
	private ImageView iv_cancel;
	private ActivityInfo activityInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_state);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_cishu = (TextView) findViewById(R.id.tv_cishu);
		tv_hb = (TextView) findViewById(R.id.tv_hb);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

		// The caller must put a Serializable ActivityInfo under this key, because the three
		// setText calls below dereference it straight away.
		activityInfo = (ActivityInfo) getIntent().getSerializableExtra(
				"activityInfo");
		// Concatenating with a String makes each number plain text, so setText does not treat it
		// as a resource id.
		tv_day.setText(activityInfo.getDay() + "");
		tv_cishu.setText(activityInfo.getNum() + "次");
		tv_hb.setText(activityInfo.getHcoin() + "H币");
		
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyState");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyState");
    }

}
