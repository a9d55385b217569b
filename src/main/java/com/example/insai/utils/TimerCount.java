package com.example.insai.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on the SMS-code button, which stays disabled until the time is up. */
public class TimerCount extends CountDownTimer {
    private final Button button;

    public TimerCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
    }
}
