/*
 * Shows a join-failure dialog screen whose text is the "message" extra from the launching intent;
 * tapping the cancel icon closes it.
 */
package com.example.insai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.ui.BaseActivity;

public class JionErrActivity extends BaseActivity {
    private ImageView iv_joinerr_cancel;
    private TextView tv_joinerr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jion_err);
        String message = getIntent().getStringExtra("message");

        tv_joinerr = (TextView)findViewById(R.id.tv_joinerr);

        // A missing extra gives null, which TextView displays as empty text.
        tv_joinerr.setText(message);
        iv_joinerr_cancel = (ImageView)findViewById(R.id.iv_joinerr_cancel);
        iv_joinerr_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
