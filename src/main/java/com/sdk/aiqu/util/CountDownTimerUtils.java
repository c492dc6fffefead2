package com.sdk.aiqu.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/** Resend countdown on the "get code" button: disabled with the seconds left, then enabled again. */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView button;

    public CountDownTimerUtils(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setEnabled(true);
    }
}
