/*
 * Forwards to NetWorkUtils.isNetworkConnected and returns its answer unchanged.
 */
package com.torlavex.customer.utils;

import android.content.Context;

/**
 * 网络状态（同 NetWorkUtils）
 */
public class NetUtils {

	public static boolean isConnected(Context context) {
		return NetWorkUtils.isNetworkConnected(context);
	}
}
