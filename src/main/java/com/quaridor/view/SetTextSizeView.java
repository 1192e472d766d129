/*
 * Draws itself from four evenly spaced points across the width. Drawing and touch handling share
 * pointX, so the knob, the ticks and the hit test always agree. The chosen index lives in
 * mPosition, which starts at 1, and only a finger lift reports it to the listener.
 */
package com.quaridor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The text-size slider: four points on a line, each under an "A" of growing size. A tap or drag
 * moves the knob to the nearest point and reports that point (0 = smallest, 3 = largest).
 */
public class SetTextSizeView extends View {
    private static final int POINTS = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mPosition = 1;
    private OnPointResultListener mListener;

    public interface OnPointResultListener {
        void onPointResult(int point);
    }

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    public void setDefaultPosition(int position) {
        // Clamped to 0..3, so 5 becomes 3 and -2 becomes 0, and the listener is not called.
        mPosition = Math.max(0, Math.min(POINTS - 1, position));
        invalidate();
    }

    private float pointX(int i) {
        float pad = 24 * mDensity;
        // With a 340 px wide view at density 1, the padding is 24 and the points fall at 24,
        // 121.3, 218.7 and 316.
        return pad + (getWidth() - 2 * pad) * i / (POINTS - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 72 dp unless the parent fixes or limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (72 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineY = getHeight() * 0.7f;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(pointX(0), lineY, pointX(POINTS - 1), lineY, mPaint);
        for (int i = 0; i < POINTS; i++) {
            canvas.drawLine(pointX(i), lineY - 5 * mDensity, pointX(i), lineY + 5 * mDensity, mPaint);
            // Each letter is 3 dp bigger than the one before, from 12 dp up to 21 dp.
            mPaint.setTextSize((12 + 3 * i) * mDensity);
            canvas.drawText("A", pointX(i), lineY - 14 * mDensity, mPaint);
        }
        mPaint.setColor(0xFFFF8A3D);
        canvas.drawCircle(pointX(mPosition), lineY, 9 * mDensity, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action, including the first down, moves the knob to the closest point, and a
        // tie keeps the lower index.
        int nearest = 0;
        for (int i = 1; i < POINTS; i++) {
            if (Math.abs(event.getX() - pointX(i)) < Math.abs(event.getX() - pointX(nearest))) {
                nearest = i;
            }
        }
        if (nearest != mPosition) {
            mPosition = nearest;
            invalidate();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onPointResult(mPosition);
        }
        // Returning true keeps the drag's later events coming to this view.
        return true;
    }
}
