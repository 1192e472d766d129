package com.quaridor.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-zoom: when the content is at its top, pulling down stretches the header's zoom view
 * and reports the pull to the listener; letting go shrinks it back and reports the end.
 */
public abstract class PullToZoomBase extends LinearLayout {
    private final int mTouchSlop;
    private OnPullZoomListener mListener;
    private float mDownY;
    private boolean mZooming;

    public interface OnPullZoomListener {
        /** newScrollValue is negative: minus how far (in pixels, halved) the header is pulled. */
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();

        void onRefresh();

        void onLoad();
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mListener = listener;
    }

    /** True when the content is scrolled to its top, so that a pull stretches the header. */
    protected abstract boolean isReadyForPullStart();

    /** Stretches the header by pull pixels (0 = its own size). */
    protected abstract void pullHeaderToZoom(int pull);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mZooming = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mZooming
                && ev.getY() - mDownY > mTouchSlop && isReadyForPullStart()) {
            mZooming = true;
            mDownY = ev.getY();
        }
        return mZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                mZooming = true;
                int pull = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                pullHeaderToZoom(pull);
                if (mListener != null) {
                    mListener.onPullZooming(-pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    pullHeaderToZoom(0);
                    if (mListener != null) {
                        mListener.onPullZoomEnd();
                    }
                }
                return true;
        }
        return false;
    }
}
