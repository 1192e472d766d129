// Stand-in for the TextCounter library's CounterView (not served): a TextView that counts from the
// start value to the end value by the increment, one step per time interval.
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CounterView extends TextView {
    private boolean mAutoFormat;
    private float mStartValue;
    private float mEndValue;
    private float mIncrement = 1;
    private long mTimeInterval = 5;
    private float mCurrent;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            float step = Math.abs(mIncrement);
            mCurrent = mEndValue >= mStartValue ? Math.min(mCurrent + step, mEndValue) : Math.max(mCurrent - step, mEndValue);
            show(mCurrent);
            if (mCurrent != mEndValue && step > 0) {
                postDelayed(this, mTimeInterval);
            }
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFormat(boolean autoFormat) {
        mAutoFormat = autoFormat;
    }

    public void setStartValue(float startValue) {
        mStartValue = startValue;
    }

    public void setEndValue(float endValue) {
        mEndValue = endValue;
    }

    public void setIncrement(float increment) {
        mIncrement = increment;
    }

    public void setTimeInterval(long timeInterval) {
        mTimeInterval = timeInterval;
    }

    public void start() {
        removeCallbacks(mStep);
        mCurrent = mStartValue;
        show(mCurrent);
        postDelayed(mStep, mTimeInterval);
    }

    private void show(float value) {
        setText(mAutoFormat ? String.format(Locale.US, "%.2f", value) : String.valueOf(value));
    }
}
