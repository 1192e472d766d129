// Stand-in for QMUI's QMUIDisplayHelper (QMUI is built on AndroidX, which this app cannot hold).
package com.qmuiteam.qmui.util;

import android.content.res.Resources;

public class QMUIDisplayHelper {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
