/*
 * Each accessor opens the private preferences file "config" from the given context and reads or
 * writes one key. Writers call commit, so the value is on disk when the call returns, and the
 * calling thread waits for that write.
 */
package com.quaridor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, kept in one preferences file.
 */
public class SharedPreUtils {
    private static final String NAME = "config";

    /**
     * Fetched anew on each call, but the framework keeps one instance per file name, so every
     * caller shares the same values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public static String getString(String key, Context context) {
        return getString(key, "", context);
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key, Context context) {
        return getBoolean(key, false, context);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as 0, and the same holds for getLong.
     */
    public static int getInt(String key, Context context) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static long getLong(String key, Context context) {
        return sp(context).getLong(key, 0);
    }

    public static void putLong(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static void putFloat(String key, float value, Context context) {
        sp(context).edit().putFloat(key, value).commit();
    }
}
