/*
 * Draws six sectors in alternating colours, each with its label, on a canvas rotated by mAngle,
 * with a fixed triangle pointer over the top. startRotate animates mAngle to an angle that puts
 * the chosen sector under the pointer and redraws on each frame. At the end it wraps mAngle into 0
 * to 360 and passes the requested slot to the listener.
 */
package com.quaridor.my.choujiang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The prize wheel: six slots under a fixed pointer at the top. startRotate(slot) spins the wheel
 * a few turns and stops with that slot under the pointer, then tells the listener.
 */
public class LotteryDisk extends View {
    private static final String[] SLOTS = {"谢谢参与", "10元", "100元", "2元", "50元", "5元"};
    private static final int[] COLORS = {0xFFFFE0B2, 0xFFFF8A3D};
    /**
     * Each sector spans 60 degrees, and before rotation sector i is centred i * 60 degrees
     * clockwise from the top.
     */
    private static final float SWEEP = 360f / SLOTS.length;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPointer = new Path();
    private float mAngle;
    private ValueAnimator mAnimator;
    private AnimationEndListener mListener;

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public LotteryDisk(Context context) {
        this(context, null);
    }

    public LotteryDisk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    public void startRotate(final int slot) {
        // A call made while a spin is running is dropped, and its slot is never reported.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // Rotating by rest brings sector slot to the top: slot 2 sits at 120 degrees, and 120 +
        // 240 = 360. Slot 0 gives 360 % 360 = 0.
        float rest = (360 - slot * SWEEP) % 360;
        // Rounds up to a whole turn, adds five more turns and then rest, so the spin lasts at
        // least five turns and ends on rest modulo 360. From mAngle 240 to slot 2, the target is
        // 360 + 1800 + 240 = 2400.
        float target = (float) Math.ceil(mAngle / 360) * 360 + 5 * 360 + rest;
        mAnimator = ValueAnimator.ofFloat(mAngle, target).setDuration(4000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is a multiple of 360 plus rest, so this leaves mAngle at rest and
                // keeps the next target's rounding small.
                mAngle %= 360;
                if (mListener != null) {
                    mListener.endAnimation(slot);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(r / 7);
        canvas.save();
        canvas.rotate(mAngle, cx, cy);
        for (int i = 0; i < SLOTS.length; i++) {
            mPaint.setColor(COLORS[i % 2]);
            canvas.drawArc(mRect, -90 - SWEEP / 2 + i * SWEEP, SWEEP, true, mPaint);
            canvas.save();
            canvas.rotate(i * SWEEP, cx, cy);
            mPaint.setColor(i % 2 == 0 ? Color.DKGRAY : Color.WHITE);
            canvas.drawText(SLOTS[i], cx, cy - r * 0.65f, mPaint);
            canvas.restore();
        }
        canvas.restore();
        mPaint.setColor(Color.RED);
        mPointer.reset();
        mPointer.moveTo(cx - r / 10, cy - r - r / 12);
        mPointer.lineTo(cx + r / 10, cy - r - r / 12);
        mPointer.lineTo(cx, cy - r + r / 6);
        mPointer.close();
        canvas.drawPath(mPointer, mPaint);
    }
}
