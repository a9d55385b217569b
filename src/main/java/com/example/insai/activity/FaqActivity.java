/*
 * Shows the FAQ menu, a screen of tappable rows that each open their own topic screen, plus a back
 * row that closes the menu. onCreate inflates the layout, looks up every row and registers the
 * activity itself as the one click listener for all of them. onClick then sends each tap to a
 * target based on the clicked view's id. No state is kept between taps, and the topic screens are
 * started with no extras.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;
import com.example.insai.activity.faqchild.FaqChildActivity;
import com.example.insai.activity.faqchild.FaqHcoinActivity;
import com.example.insai.activity.faqchild.FaqIntegralActivity;
import com.example.insai.activity.faqchild.FaqOtherActivity;
import com.example.insai.activity.faqchild.FaqPayActivity;
import com.example.insai.activity.faqchild.FaqPerfectActivity;
import com.example.insai.activity.faqchild.FaqPointActivity;

public class FaqActivity extends Activity implements View.OnClickListener {
	RelativeLayout rl_faq_program_uses;
	RelativeLayout rl_rl_faq_hcoin;
	RelativeLayout rl_faq_pay;
	RelativeLayout rl_faq_perfect;
	RelativeLayout rl_faq_integral_and_experience;
	RelativeLayout rl_faq_point;
	RelativeLayout rl_faq_otherproblems;
	RelativeLayout rl_faq_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first. The findViewById calls below search only this layout, and
		// a missing row would come back null and make its setOnClickListener call throw.
		setContentView(R.layout.activity_faq);
		rl_faq_program_uses = (RelativeLayout) findViewById(R.id.rl_faq_program_uses);
		rl_rl_faq_hcoin = (RelativeLayout) findViewById(R.id.rl_rl_faq_hcoin);
		rl_faq_pay = (RelativeLayout) findViewById(R.id.rl_faq_pay);
		rl_faq_perfect = (RelativeLayout) findViewById(R.id.rl_faq_perfect);
		rl_faq_integral_and_experience = (RelativeLayout) findViewById(R.id.rl_faq_integral_and_experience);
		rl_faq_point = (RelativeLayout) findViewById(R.id.rl_faq_point);
		rl_faq_otherproblems = (RelativeLayout) findViewById(R.id.rl_faq_otherproblems);
		rl_faq_back = (RelativeLayout) findViewById(R.id.rl_faq_back);
		rl_faq_back.setOnClickListener(this);
		rl_faq_program_uses.setOnClickListener(this);
		rl_rl_faq_hcoin.setOnClickListener(this);
		rl_faq_pay.setOnClickListener(this);
		rl_faq_perfect.setOnClickListener(this);
		rl_faq_integral_and_experience.setOnClickListener(this);
		rl_faq_point.setOnClickListener(this);
		rl_faq_otherproblems.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// One listener serves all eight rows, so the view id is the only way to tell them apart.
		// An id with no matching case is ignored.
		switch (v.getId()) {
		case R.id.rl_faq_back:
			//关闭页面
			this.finish();
			break;
		case R.id.rl_faq_program_uses:
			// Each topic screen opens on top of this one, so backing out of it returns to the
			// menu.
			startActivity(new Intent(this,FaqChildActivity.class));
			break;
		case R.id.rl_rl_faq_hcoin:
			startActivity(new Intent(this,FaqHcoinActivity.class));
			break;
		case R.id.rl_faq_pay:
			startActivity(new Intent(this,FaqPayActivity.class));
			break;
		case R.id.rl_faq_perfect:
			startActivity(new Intent(this,FaqPerfectActivity.class));
			break;
		case R.id.rl_faq_integral_and_experience:
			startActivity(new Intent(this,FaqIntegralActivity.class));
			break;
		case R.id.rl_faq_point:
			startActivity(new Intent(this,FaqPointActivity.class));
			break;
		case R.id.rl_faq_otherproblems:
			startActivity(new Intent(this,FaqOtherActivity.class));
			break;
		}
	}
}
