// Stand-in for xUtils 2's BitmapUtils: the app only constructs it (OrderListActivity), so only
// the constructor is here.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
