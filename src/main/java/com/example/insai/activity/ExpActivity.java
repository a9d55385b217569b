/*
 * Shows a full-screen page with an experience score passed in as the Integer extra "exp", together
 * with a level icon and an upper-bound label chosen from the score's band. onCreate sets the
 * window features, binds the views, writes the score and calls setLevelIcon, which picks one of
 * eleven bands. The back image closes the page.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;

public class ExpActivity extends Activity{

	private ImageView iv_levelicon;
	private ImageView iv_exp_back;
	private TextView tv_exp;//总经验值
	private TextView tv_exp_all;//经验值范围最大值
	private Integer score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
        // requestWindowFeature must run before setContentView; Android throws if it is called
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                               WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_exp);
		
		// score is unboxed in the comparisons in setLevelIcon, so a missing extra would fail there
		// with a NullPointerException.
		score = (Integer) getIntent().getSerializableExtra("exp");
		iv_levelicon = (ImageView) findViewById(R.id.iv_exp_icon);
		iv_exp_back = (ImageView) findViewById(R.id.iv_exp_back);
		tv_exp = (TextView) findViewById(R.id.tv_exp);
		tv_exp_all =(TextView) findViewById(R.id.tv_exp_all);
		
		// Concatenating with an empty string turns the number into text; a bare int would be
		// treated as a resource id by setText.
		tv_exp.setText(score+"");
		setLevelIcon();
		iv_exp_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置经验值及图片
	 */
	private void setLevelIcon() {
		// Each band shows "/" plus the first value of the next band. For example, a score of 150
		// fails the first test, matches 101 to 200, and shows "/201" with exp_two. Scores above
		// 100000 keep "/100001" and get exp_top. A negative score matches no branch, so the label
		// and icon keep whatever the layout set.
		if (score>=0&&score<=100) {
			tv_exp_all.setText("/101");
			iv_levelicon.setImageResource(R.drawable.exp_one);
		} else if (score>=101&&score<=200) {
			tv_exp_all.setText("/201");
			iv_levelicon.setImageResource(R.drawable.exp_two);
		} else if (score>=201&&score<=500) {
			tv_exp_all.setText("/501");
			iv_levelicon.setImageResource(R.drawable.exp_three);
		} else if (score>=501&&score<=1000) {
			tv_exp_all.setText("/1001");
			iv_levelicon.setImageResource(R.drawable.exp_four);
		} else if (score>=1001&&score<=2000) {
			tv_exp_all.setText("/2001");
			iv_levelicon.setImageResource(R.drawable.exp_five);
		} else if (score>=2001&&score<=5000) {
			tv_exp_all.setText("/5001");
			iv_levelicon.setImageResource(R.drawable.exp_six);
		} else if (score>=5001&&score<=10000) {
			tv_exp_all.setText("/10001");
			iv_levelicon.setImageResource(R.drawable.exp_seven);
		} else if (score>=10001&&score<=20000) {
			tv_exp_all.setText("/20001");
			iv_levelicon.setImageResource(R.drawable.exp_eight);
		} else if (score>=20001&&score<=50000) {
			tv_exp_all.setText("/50001");
			iv_levelicon.setImageResource(R.drawable.exp_nine);
		} else if (score>=50001&&score<=100000) {
			tv_exp_all.setText("/100001");
			iv_levelicon.setImageResource(R.drawable.exp_ten);
		} else if (score>=100001) {
			tv_exp_all.setText("/100001");
			iv_levelicon.setImageResource(R.drawable.exp_top);
		}
	}
	
}
