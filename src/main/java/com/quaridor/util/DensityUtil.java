package com.quaridor.util;

import android.content.Context;

public class DensityUtil {
    /** dp to whole pixels on the context's screen. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
