/*
 * Supplies the order list's pages: position LEFTPAGE gets a new OrderLeftFragment, every other
 * position an OrderRightFragment, and the page count comes from PAGECOUNT.
 */
package com.torlavex.customer.handorderlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlavex.customer.wholevar.WholeVariables;

/**
 * 代购订单列表的两页：左边未完成的订单，右边全部订单。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == WholeVariables.LEFTPAGE) {
			return new OrderLeftFragment();
		}
		return new OrderRightFragment();
	}

	@Override
	public int getCount() {
		return WholeVariables.PAGECOUNT;
	}
}
