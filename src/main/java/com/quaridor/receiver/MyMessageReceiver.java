package com.quaridor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands app-wide news to the screen set last: a push message ("com.example.jpushdemo.
 * MESSAGE_RECEIVED_ACTION", to Receiver(context, intent)), a new location fix stored in prefs
 * lat1/lng1 (LOCATION, to Receiver()) and a login (LOGIN, to dengluReceiver).
 */
public class MyMessageReceiver extends BroadcastReceiver {
    public static final String LOCATION = "com.quaridor.application.location";
    public static final String LOGIN = "com.quaridor.application.login";

    public interface OnMessage {
        void Receiver(Context context, Intent intent);

        void Receiver();

        void dengluReceiver(Context context, Intent intent);
    }

    private static OnMessage sListener;

    public static void setOnMessage(OnMessage listener) {
        sListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sListener == null) {
            return;
        }
        if (LOCATION.equals(intent.getAction())) {
            sListener.Receiver();
        } else if (LOGIN.equals(intent.getAction())) {
            sListener.dengluReceiver(context, intent);
        } else {
            sListener.Receiver(context, intent);
        }
    }
}
