// Stand-in for QMUI's QMUILoadingView (QMUI is built on AndroidX, which this app cannot hold): the
// platform's spinning progress bar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class QMUILoadingView extends ProgressBar {
    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
