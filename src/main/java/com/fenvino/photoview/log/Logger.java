/*
 * Declares verbose, debug, info, warning and error methods, each taking a tag and a message, with
 * or without a Throwable, and returning an int. Callers can therefore log through any
 * implementation of this interface.
 */
package com.fenvino.photoview.log;

/**
 * Simple interface for a android.util.Log style logger.
 */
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
