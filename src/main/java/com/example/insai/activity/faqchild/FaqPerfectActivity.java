/*
 * Shows a fixed help page loaded from its layout and closes itself when its back area is tapped.
 */
package com.example.insai.activity.faqchild;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.insai.R;

public class FaqPerfectActivity extends Activity {

	private RelativeLayout rl_faq_perfect_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_perfect);
		rl_faq_perfect_back = (RelativeLayout) findViewById(R.id.rl_faq_perfect_back);
		rl_faq_perfect_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() ends this screen and hands control back to the activity below it on the
				// back stack.
				finish();
			}
		});
	}
}
