/*
 * Data source for a horizontal tab menu: subclasses supply titles, content views and a page-change
 * callback, and notifyDataSetChanged hands the adapter back to its bound menu.
 */
package com.torlavex.customer.horizontaltab;

import android.view.View;

import java.util.List;

public abstract class BaseAdapter {

	/**
	 * 菜单的item列表内容数据
	 */
	public abstract List<String> getMenuItems();
	
	/**
	 * 菜单的实体视图对象
	 */
	public abstract List<View> getContentViews();
	
	/**
	 * 页面切换时回调
	 */
	public abstract void onPageChanged(int position, boolean invalidate);

	private HorizontalScrollMenu mHorizontalScrollMenu;
	
	public void setHorizontalScrollMenu(HorizontalScrollMenu menu) {
		mHorizontalScrollMenu = menu;
	}
	
	/**
	 * 通知横向菜单数据已改变
	 */
	public void notifyDataSetChanged() {
		// Throws NullPointerException unless setHorizontalScrollMenu has been called first.
		mHorizontalScrollMenu.notifyDataSetChanged(this);
	}
}
