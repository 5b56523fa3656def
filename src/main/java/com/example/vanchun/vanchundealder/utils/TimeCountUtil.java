/*
 * Counts down on a verification-code button. While running, each tick locks the button and shows
 * the seconds left in white; on finish it shows "发送验证码" in red again and makes the button
 * clickable. Nothing happens until start() is called on the CountDownTimer.
 */
package com.example.vanchun.vanchundealder.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private TextView btn;


    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔时间
     */
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval,
                         TextView btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;

    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59500 ms left shows "59s重新验证".
        btn.setText(millisUntilFinished / 1000 + "s重新验证");
        btn.setTextColor(mActivity.getResources().getColor(R.color.white));
        btn.setGravity(Gravity.CENTER);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn.setText("发送验证码");
        btn.setTextColor(mActivity.getResources().getColor(R.color.color_e31436));
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(true);
    }

}
