/*
 * Draws a circular countdown: a dark disc, a light grey ring, a progress arc from the top and
 * centred text, 48dp square by default. star() records an uptime start and runs mTick. Each tick
 * sets progress to elapsed time over total time, redraws, and reposts itself until the time is up,
 * then runs the finish Action once. setTime takes effect on the next tick, since each tick reads
 * mTime.
 */
package com.quaridor.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round "跳过" (skip) button over the opening ads: a ring fills in the progress colour over
 * the time set, then the finish Action runs.
 */
public class CountdownView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgressColor = Color.RED;
    private long mTime = 3000;
    private float mProgress;
    private Action mFinishAction;
    private long mStart;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long passed = SystemClock.uptimeMillis() - mStart;
            // For example, mTime 3000 with 1500 ms passed gives 0.5, a half ring. A zero time goes
            // straight to a full ring instead of 0/0 giving NaN.
            mProgress = mTime > 0 ? Math.min(1f, passed / (float) mTime) : 1f;
            invalidate();
            if (passed < mTime) {
                // Waits at most 50 ms, or only the time left if that is shorter, so the last tick
                // lands on the end. With 30 ms left it waits 30.
                postDelayed(this, Math.min(50, mTime - passed));
            } else if (mFinishAction != null) {
                mFinishAction.onAction();
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int ms) {
        // Negative times clamp to 0.
        mTime = Math.max(ms, 0);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setOnFinishAction(Action action) {
        mFinishAction = action;
    }

    /** Starts the countdown from the full time. */
    public void star() {
        // Drops any pending tick first, so a second star() restarts the countdown rather than
        // running two loops.
        removeCallbacks(mTick);
        mStart = SystemClock.uptimeMillis();
        // The first tick runs at once and draws progress 0. With time 0, the finish Action runs
        // inside this call.
        mTick.run();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp is 144 px on a density-3 screen. resolveSize still lets an exact parent size, or a
        // smaller at-most size, win.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is a twelfth of the shorter side: for 144 px it is 12 px wide, with a 72 px
        // radius.
        float ring = Math.min(getWidth(), getHeight()) / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, r - ring, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        // Insets the arc rect by half the stroke so the ring's outer edge touches the view's edge.
        mRect.set(cx - r + ring / 2, cy - r + ring / 2, cx + r - ring / 2, cy + r - ring / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mProgressColor);
        // Starts at -90 degrees, the top, and sweeps clockwise through 360 times progress.
        canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r * 0.6f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Moves the baseline by half of descent plus ascent so the text sits at the vertical
        // centre.
        canvas.drawText("跳过", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
