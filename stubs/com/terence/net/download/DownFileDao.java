// Stand-in for the download module's DownFileDao (not served): only the context it is given.
package com.terence.net.download;

import android.content.Context;

public class DownFileDao {
    public static Context mContext;
}
