/*
 * A lazily created singleton around the local broadcast manager, so that broadcasts stay inside
 * the app process. Receivers subscribe by action name, and senders post that action either bare or
 * with a string under the extra value.
 */
package com.quaridor.yunchart.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** In-app broadcasts by action name, optionally with one String value (extra "value"). */
public class BroadcastManager {
    private static BroadcastManager sInstance;
    private final LocalBroadcastManager mManager;

    private BroadcastManager(Context context) {
        // Uses the application context, so the singleton keeps no reference to the Activity that
        // first asked for it.
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot create two instances; after the first call, the context
     * argument is ignored.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(context);
        }
        return sInstance;
    }

    public void addAction(String action, BroadcastReceiver receiver) {
        // Registers one action per call; a receiver that listens for several actions needs one
        // call for each.
        mManager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        mManager.sendBroadcast(new Intent(action));
    }

    public void sendBroadcast(String action, String value) {
        mManager.sendBroadcast(new Intent(action).putExtra("value", value));
    }
}
