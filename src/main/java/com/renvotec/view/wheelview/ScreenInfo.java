/*
 * Holds the display metrics of the given context's resources and reports their width and height in
 * raw pixels, unscaled by density.
 */
package com.renvotec.view.wheelview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class ScreenInfo {

	private final DisplayMetrics dm;

	public ScreenInfo(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return dm.widthPixels;
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
