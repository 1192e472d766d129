// Stand-in for the handmark Android-PullToRefresh library's base view (not served): wraps the
// refreshable view; a pull past its top (or bottom, as the mode from setMode or the layout's ptrMode allows) and release shows a
// "正在刷新..." indicator and calls the refresh listener, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY; this stub has only the three
     * pull modes.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this != PULL_FROM_END;
        }

        boolean allowsEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    protected final TextView mStartIndicator;
    private final TextView mEndIndicator;
    private final int mTouchSlop;
    private final int mThreshold;
    private final boolean mReady;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mDownY;
    private float mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        mStartIndicator = indicator(context);
        mEndIndicator = indicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        if (!placesStartIndicator()) {
            addView(mStartIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mEndIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mReady = true;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                mMode = Mode.values()[attrs.getAttributeIntValue(i, 1) - 1];
            }
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True where the subclass puts the start indicator inside its refreshable view. */
    protected boolean placesStartIndicator() {
        return false;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mStartIndicator.setVisibility(GONE);
        mEndIndicator.setVisibility(GONE);
    }

    /** Layout children of a scroll view go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mReady && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)
                    || dy < -mTouchSlop && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                mPull = ev.getY() - mDownY;
                TextView shown = mPull > 0 ? mStartIndicator : mEndIndicator;
                (mPull > 0 ? mEndIndicator : mStartIndicator).setVisibility(GONE);
                shown.setText(Math.abs(mPull) > mThreshold ? "松开刷新" : mPull > 0 ? "下拉刷新" : "上拉加载");
                shown.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(mPull) > mThreshold && ev.getAction() == MotionEvent.ACTION_UP) {
                    refresh(mPull > 0);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        TextView shown = fromStart ? mStartIndicator : mEndIndicator;
        shown.setText("正在刷新...");
        shown.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }
}
