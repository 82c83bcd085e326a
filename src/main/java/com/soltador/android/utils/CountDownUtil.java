/*
 * Runs a 60-second resend countdown on a verification-code TextView: the constructor disables
 * clicks and starts at once, ticks show seconds left, and finishing restores the label and clicks.
 */
package com.soltador.android.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtil extends CountDownTimer {
    private TextView mTextView;

    public CountDownUtil(TextView tv)
    {
        super(60000L,1000);
        this.mTextView = tv;
        tv.setClickable(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows 59.
        mTextView.setText(String.format("重新获取%s秒",millisUntilFinished/1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
    }
}
