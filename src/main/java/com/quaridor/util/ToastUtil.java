/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.quaridor.util;

import android.widget.Toast;

import com.quaridor.xutlstools.httptools.AppcationHome;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(AppcationHome.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
