/*
 * Passes each logging call straight to android.util.Log at the matching level, with or without a
 * throwable, and returns Log's result, which is the number of bytes written.
 */
package com.quaridor.ImageDetail;

import android.util.Log;

/**
 * The Logger LogManager starts with: each call goes to android.util.Log at the same level.
 */
public class LoggerDefault implements Logger {

	/**
	 * Verbose level; each pair below follows the same pattern at its own level.
	 */
	public int v(String tag, String msg) {
		return Log.v(tag, msg);
	}

	public int v(String tag, String msg, Throwable tr) {
		return Log.v(tag, msg, tr);
	}

	public int d(String tag, String msg) {
		return Log.d(tag, msg);
	}

	public int d(String tag, String msg, Throwable tr) {
		return Log.d(tag, msg, tr);
	}

	public int i(String tag, String msg) {
		return Log.i(tag, msg);
	}

	public int i(String tag, String msg, Throwable tr) {
		return Log.i(tag, msg, tr);
	}

	public int w(String tag, String msg) {
		return Log.w(tag, msg);
	}

	public int w(String tag, String msg, Throwable tr) {
		return Log.w(tag, msg, tr);
	}

	public int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	public int e(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}
}
