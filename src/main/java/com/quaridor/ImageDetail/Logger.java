/*
 * Declares five logging methods, each overloaded as tag and message or as tag, message and
 * Throwable, and each returning an int.
 */
package com.quaridor.ImageDetail;

public interface Logger {
	
	public int v(String tag, String msg);
	
	public int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);
	
	public int d(String tag, String msg, Throwable tr);
	
	public int i(String tag, String msg);
	
	public int i(String tag, String msg, Throwable tr);
	
	public int w(String tag, String msg);
	
	public int w(String tag, String msg, Throwable tr);
	
	public int e(String tag, String msg);
	
	public int e(String tag, String msg, Throwable tr);

}
