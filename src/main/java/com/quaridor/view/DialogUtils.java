/*
 * Returns a new loading dialog on each call, and the caller shows it.
 */
package com.quaridor.view;

import android.content.Context;

public class DialogUtils {
    public static MyDialog GetDialog(Context context) {
        return new MyDialog(context);
    }
}
