package com.quaridor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports each scroll to a listener, which moves the page's background. */
public class ChageBgScrollView extends ScrollView {
    private ChageListenr mChageListenr;

    public interface ChageListenr {
        /** scaleY is how far down the content is scrolled, from 0 (top) to 1 (bottom). */
        void onChage(int x, int y, int oldX, int oldY, float scaleY);
    }

    public ChageBgScrollView(Context context) {
        super(context);
    }

    public ChageBgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChageListenr(ChageListenr listenr) {
        mChageListenr = listenr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mChageListenr != null) {
            int range = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            mChageListenr.onChage(l, t, oldl, oldt, range > 0 ? Math.min(1f, t / (float) range) : 0f);
        }
    }
}
