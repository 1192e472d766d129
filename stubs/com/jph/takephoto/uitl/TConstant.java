// Stand-in for the TakePhoto library's constants (not served): the app's FileProvider authority.
package com.jph.takephoto.uitl;

import android.content.Context;

public class TConstant {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
