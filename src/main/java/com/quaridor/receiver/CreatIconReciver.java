package com.quaridor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaridor.util.SharedPreUtils;

/** Called back when the door-opening shortcut was put on the home screen: records it (prefs isadd). */
public class CreatIconReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreUtils.putBoolean("isadd", true, context);
    }
}
