package com.quaridor.xutlstools.httptools;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before a verification code may be asked for again: while it runs both buttons are off
 * and the code button counts down; when it ends (or onFinish is called early) both come back.
 */
public class TimeCountUtil extends CountDownTimer {
    private final TextView mVoiceButton;
    private final TextView mCodeButton;
    private final CharSequence mCodeText;

    public TimeCountUtil(Activity activity, TextView voiceButton, TextView codeButton, long millisInFuture,
                         long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mVoiceButton = voiceButton;
        mCodeButton = codeButton;
        mCodeText = codeButton.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mVoiceButton.setEnabled(false);
        mCodeButton.setEnabled(false);
        mCodeButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        cancel();
        mVoiceButton.setEnabled(true);
        mCodeButton.setEnabled(true);
        mCodeButton.setText(mCodeText);
    }
}
