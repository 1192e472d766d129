// Stand-in for the video-call SDK's log (not served): writes to the Android log; an upload keeps
// the reason in the log too, as no log server is reached.
package com.zenrimex.cloud;

import android.util.Log;

public class JCLog {
    public static void info(String tag, String message) {
        Log.i(String.valueOf(tag), message);
    }

    public static boolean uploadLog(String reason) {
        Log.i("JCLog", "upload log: " + reason);
        return true;
    }
}
