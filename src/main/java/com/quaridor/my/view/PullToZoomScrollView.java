/*
 * Nests a ScrollView that holds a vertical column: a header frame first, then the content. The
 * zoom view sits at the back of that frame and the header in front. A pull made at scroll position
 * 0 grows the frame's height by the pull, and the frame returns to its own size afterwards.
 */
package com.quaridor.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling page under a header (e.g. the avatar over a background picture, the zoom view)
 * that stretches when the page is pulled down at its top.
 */
public class PullToZoomScrollView extends PullToZoomBase {
    private final ScrollView mRoot;
    private final FrameLayout mHeaderContainer;
    private final LinearLayout mContainer;
    private View mHeaderView;
    private int mHeaderHeight;

    public PullToZoomScrollView(Context context) {
        this(context, null);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new ScrollView(context);
        // Fill viewport lets a short column stretch to the full screen height.
        mRoot.setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContainer.addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRoot.addView(mContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View content) {
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        mHeaderContainer.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoom) {
        // Index 0 puts the zoom view behind the header, whichever of the two is set first.
        mHeaderContainer.addView(zoom, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** The scrolling view that holds the header and the content. */
    public View getPullRootView() {
        return mRoot;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRoot.getScrollY() == 0;
    }

    @Override
    protected void pullHeaderToZoom(int pull) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (pull == 0) {
            // WRAP_CONTENT returns the frame to its content size and marks the next pull as a
            // fresh start.
            lp.height = LayoutParams.WRAP_CONTENT;
        } else {
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                // The natural height is read once, on the first pull after a release; a header 400
                // px tall pulled 60 px becomes 460 px.
                mHeaderHeight = mHeaderContainer.getHeight();
            }
            lp.height = mHeaderHeight + pull;
        }
        // Setting the params back makes the frame lay out again at the new height.
        mHeaderContainer.setLayoutParams(lp);
    }
}
