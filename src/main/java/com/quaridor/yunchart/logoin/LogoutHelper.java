package com.quaridor.yunchart.logoin;

import android.content.Context;

import com.quaridor.util.SharedPreUtils;

/** Ends the session: the login and chat credentials are cleared. */
public class LogoutHelper {
    public static void logout(Context context) {
        SharedPreUtils.putString("member_id", "", context);
        SharedPreUtils.putString("session_key", "", context);
        SharedPreUtils.putString("chat_pwd", "", context);
    }
}
