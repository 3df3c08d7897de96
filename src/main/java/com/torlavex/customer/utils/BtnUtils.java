/*
 * Filters rapid repeat clicks. A call is accepted only when more than 500 ms have passed since the
 * last accepted call, and that time is held in static state shared across the process.
 */
package com.torlavex.customer.utils;

public class BtnUtils {
	private static BtnUtils instance = null;
	private static long lastClickTime = 0;
	public String TAG = BtnUtils.class.getSimpleName();

	public static BtnUtils getInstance() {
		if (instance == null)
			instance = new BtnUtils();
		return instance;
	}

	public boolean isNotFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean accepted = false;
		// A rejected call leaves lastClickTime unchanged. After an accepted call at 1000 ms, a
		// call at 1400 is rejected and a call at 1600 is accepted.
		if (timeD > 500) {
			lastClickTime = time;
			accepted = true;
		}
		return accepted;
	}
}
