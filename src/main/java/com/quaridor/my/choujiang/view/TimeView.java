package com.quaridor.my.choujiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as HH:mm:ss, ticking each second down to 00:00:00. stop(text) halts it and
 * shows the text; a reStart right after keeps that text on show while the time runs down behind
 * it (a running session shows "活动进行中" until it ends), while a reStart without a stop before
 * shows the time.
 */
public class TimeView extends TextView {
    private long mTime;
    private String mHeld;
    private String mLabel;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long ms) {
        mTime = Math.max(ms, 0);
    }

    public void stop(String text) {
        removeCallbacks(mTick);
        mHeld = text;
        setText(text);
    }

    public void reStart() {
        removeCallbacks(mTick);
        mLabel = mHeld;
        mHeld = null;
        tick();
    }

    private void tick() {
        if (mTime <= 0) {
            mLabel = null;
        }
        if (mLabel == null) {
            long s = mTime / 1000;
            setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        }
        if (mTime > 0) {
            long step = Math.min(1000, mTime);
            mTime -= step;
            postDelayed(mTick, step);
        }
    }
}
