package com.quaridor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.quaridor.application.cache", the news of a feed post kept in the cache (extra
 * "cache": "success" once it went through, else it failed), and hands it to the screen set last.
 */
public class CacheMessage extends BroadcastReceiver {
    public interface OnCacheMessage {
        void Receive(Context context, Intent intent);
    }

    private static OnCacheMessage sListener;

    public static void setOnCacheMessage(OnCacheMessage listener) {
        sListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sListener != null) {
            sListener.Receive(context, intent);
        }
    }
}
