/*
 * Holds the refresh layout's header and footer text views, creating each on its first request and
 * reusing it afterwards. The layout calls the changeTo methods to relabel the header as the pull
 * goes on.
 */
package com.quaridor.view.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The header ("下拉刷新") and, if load-more is on, the footer ("加载中...") of a BGARefreshLayout. */
public class BGANormalRefreshViewHolder {
    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private TextView mHeader;
    private TextView mFooter;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (mHeader == null) {
            mHeader = line("下拉刷新");
        }
        return mHeader;
    }

    View getLoadMoreFooterView() {
        // Without load-more no footer is made and null is returned, which the layout takes to mean
        // that load-more is off.
        if (mFooter == null && mIsLoadingMoreEnabled) {
            mFooter = line("加载中...");
        }
        return mFooter;
    }

    /**
     * The header must have been fetched first, or mHeader is still null.
     */
    void changeToIdle() {
        mHeader.setText("下拉刷新");
    }

    void changeToReleaseRefresh() {
        mHeader.setText("释放更新");
    }

    void changeToRefreshing() {
        mHeader.setText("正在刷新...");
    }

    private TextView line(String text) {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setText(text);
        return t;
    }
}
