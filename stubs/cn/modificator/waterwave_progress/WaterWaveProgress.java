// Stand-in for the WaterWaveProgress library (not served): a circle filled with water up to the
// progress (0-100) with the percentage in the middle; animateWave() sets the surface moving.
package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a pale disc, then a wave clipped to it, its level raised from the disc bottom by progress
 * percent of the diameter (r 100, h 200, progress 25: level 150); while waving and attached, the
 * phase steps 0.3 every 40 ms.
 */
public class WaterWaveProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWater = new Path();
    private int mProgress;
    private float mPhase;
    private boolean mWaving;

    private final Runnable mWave = new Runnable() {
        @Override
        public void run() {
            mPhase += 0.3f;
            invalidate();
            if (mWaving && isAttachedToWindow()) {
                postDelayed(this, 40);
            }
        }
    };

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void animateWave() {
        mWaving = true;
        removeCallbacks(mWave);
        post(mWave);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mWave);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE3F2FD);
        canvas.drawCircle(w / 2, h / 2, r, mPaint);
        float level = h / 2 + r - 2 * r * mProgress / 100f;
        mWater.reset();
        mWater.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            mWater.lineTo(x, level + (float) Math.sin(x / r * Math.PI + mPhase) * r / 12);
        }
        mWater.lineTo(w, h);
        mWater.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.clipPath(circle);
        mPaint.setColor(0xFF2196F3);
        canvas.drawPath(mWater, mPaint);
        canvas.restore();
        mPaint.setColor(mProgress > 50 ? Color.WHITE : Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(r / 2.5f);
        canvas.drawText(mProgress + "%", w / 2, h / 2 + mPaint.getTextSize() / 3, mPaint);
    }
}
