/*
 * Writes verbose log lines under one shared tag.
 */
package com.quaridor.util;

import android.util.Log;

public class LogG {
    private static final String TAG = "quaridor";

    public static void V(String msg) {
        Log.v(TAG, msg);
    }
}
