/*
 * Shows a fixed join-success dialog screen; tapping the cancel icon finishes it and returns to the
 * previous screen.
 */
package com.example.insai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.insai.R;
import com.example.insai.ui.BaseActivity;

public class JionSuccessActivity extends BaseActivity{
    private ImageView iv_joinsuccess_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jion_success);

        iv_joinsuccess_cancel = (ImageView)findViewById(R.id.iv_joinsuccess_cancel);
        iv_joinsuccess_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
