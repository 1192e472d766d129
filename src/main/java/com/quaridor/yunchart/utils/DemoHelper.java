/*
 * Lazily created, synchronised singleton whose SendToUser opens a Rong IM private chat with the
 * given user id and display name.
 */
package com.quaridor.yunchart.utils;

import android.content.Context;

import io.rong.imkit.RongIM;

public class DemoHelper {
    private static DemoHelper instance;
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }
    public void SendToUser(Context context,String uid,String uname){
        RongIM.getInstance().startPrivateChat(context, uid, uname);
    }
}
