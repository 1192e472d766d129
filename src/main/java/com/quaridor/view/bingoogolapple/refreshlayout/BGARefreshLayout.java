/*
 * Lays out a vertical column of header, content and optional footer, and drives it from touch
 * events in track, which both touch callbacks feed. The header is hidden by a negative top margin
 * equal to its height, and pulling shrinks that margin. setRefreshViewHolder must run after the
 * content child is in place, and until it does, touches are ignored.
 */
package com.quaridor.view.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-down refresh and load-more around one content view (a list). Pulling the content down
 * from its top past the header's height and letting go starts refreshing; dragging up at its
 * bottom starts loading more, if the view holder allows it. Both call the delegate and last until
 * endRefreshing() / endLoadingMore().
 */
public class BGARefreshLayout extends LinearLayout {
    private final int mTouchSlop;
    /**
     * The height of the header and footer, 56 dp, which is also the pull distance that arms a
     * refresh.
     */
    private final int mHeaderHeight;
    private BGANormalRefreshViewHolder mHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private View mHeader;
    private View mFooter;
    private View mContent;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    /**
     * Set once per gesture, so one upward drag asks for more only once.
     */
    private boolean mAskedMore;
    private float mDownY;
    private int mPull;

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns false when there is nothing more to load. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (56 * getResources().getDisplayMetrics().density);
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        mHolder = holder;
        // At this point the first child is taken as the content; it gets weight 1 and zero height
        // so that it fills whatever space the header and footer leave.
        mContent = getChildAt(0);
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        mHeader = holder.getRefreshHeaderView();
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        setHeaderTop(-mHeaderHeight);
        mFooter = holder.getLoadMoreFooterView();
        if (mFooter != null) {
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
            mFooter.setVisibility(GONE);
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void beginRefreshing() {
        // Ignored while a refresh is already running, so the delegate is told only once per
        // refresh.
        if (mRefreshing || mHolder == null) {
            return;
        }
        mRefreshing = true;
        setHeaderTop(0);
        mHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mRefreshing = false;
        if (mHolder != null) {
            setHeaderTop(-mHeaderHeight);
            mHolder.changeToIdle();
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
    }

    private void beginLoadingMore() {
        // Load-more never overlaps a refresh or another load, and it needs a footer and a
        // delegate.
        if (mLoadingMore || mRefreshing || mFooter == null || mDelegate == null) {
            return;
        }
        mLoadingMore = true;
        mFooter.setVisibility(VISIBLE);
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    private void setHeaderTop(int top) {
        ((LayoutParams) mHeader.getLayoutParams()).topMargin = top;
        mHeader.requestLayout();
    }

    /**
     * True if the view or any visible descendant can still scroll that way (-1 up, 1 down), so a
     * nested list blocks the pull until it reaches its end.
     */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Watches the drag; returns true once it has become a pull on the header. */
    private boolean track(MotionEvent ev) {
        if (mHolder == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                mAskedMore = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull begins only when the content is at its top and the finger has moved down
                // by more than the touch slop. The start point is then reset, so the header
                // follows from here.
                if (!mPulling && !mRefreshing && dy > mTouchSlop && !canScroll(mContent, -1)) {
                    mPulling = true;
                    mDownY = ev.getY();
                } else if (mPulling) {
                    // The drag is halved for resistance: 150 px of finger travel gives a pull of
                    // 75, so with a 56 px header at density 1 the header sits at its full height
                    // and reads release-to-refresh.
                    mPull = (int) Math.max(0, dy / 2);
                    setHeaderTop(Math.min(mPull, mHeaderHeight) - mHeaderHeight);
                    if (mPull >= mHeaderHeight) {
                        mHolder.changeToReleaseRefresh();
                    } else {
                        mHolder.changeToIdle();
                    }
                } else if (!mAskedMore && dy < -mTouchSlop && !canScroll(mContent, 1)) {
                    mAskedMore = true;
                    beginLoadingMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Letting go at or past the header height starts a refresh, and a shorter pull
                    // hides the header again.
                    if (mPull >= mHeaderHeight) {
                        beginRefreshing();
                    } else {
                        endRefreshing();
                    }
                    mPull = 0;
                    return true;
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting starts only once a pull is under way, so ordinary scrolling and taps stay
        // with the content.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Once the holder is set, this keeps taking the gesture so that track sees its later
        // moves.
        return mHolder != null;
    }
}
