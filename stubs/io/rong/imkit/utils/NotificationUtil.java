// Stand-in for the RongCloud IM kit's notification helper (not served).
package io.rong.imkit.utils;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {
    public static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }
}
