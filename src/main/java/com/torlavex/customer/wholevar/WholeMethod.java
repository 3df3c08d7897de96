/*
 * Makes a ListView inside a scrolling page show all its rows at once. It builds and measures every
 * adapter row, then writes their total height into the list's layout params so the list never
 * needs to scroll itself.
 */
package com.torlavex.customer.wholevar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WholeMethod {

	/**
	 * 让放在滚动页面里的 ListView 显示全部行：按给定的宽度规格量出每一行，高度设为各行与分隔线之和。
	 * 宽度为 0（列表还没有布局）时不限宽度地量。
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int widthMeasureSpec) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		if (View.MeasureSpec.getSize(widthMeasureSpec) == 0) {
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Rows built without layout params get match-parent width and wrap-content height
			// before they are measured.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, and max(0, …) stops an empty adapter from subtracting
		// one. For example, 3 rows of 40 px with 2 px dividers and 8 px padding top and bottom
		// give 120 + 4 + 16 = 140 px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
