package com.quaridor.control;

import android.os.Environment;

/**
 * Server addresses and app-wide constants. The server is a setting: the system property
 * "yab.server" (default: the stand-in server on this machine).
 */
public class Command {
    public static String SERVER = System.getProperty("yab.server", "http://localhost:8360/");
    /** The app's API: every m/f/a route goes here. */
    public static String TextUrl = SERVER + "api";
    /** The camera cloud's API base. */
    public static String YSURL = SERVER + "ys/";
    /** Release build: hides the test-server flag. */
    public static boolean FLAG_CTL_FORMAT = true;
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/meilin/images/";
}
