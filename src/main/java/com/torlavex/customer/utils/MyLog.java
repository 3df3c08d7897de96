/*
 * Writes debug lines under one tag; String.valueOf turns a null message into the text "null"
 * instead of failing.
 */
package com.torlavex.customer.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class MyLog {
	public static final String TAG = "torlavex";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/** 前缀和内容连成一行 */
	public static void d(String prefix, String msg) {
		d(prefix + msg);
	}
}
