/*
 * Builds a row of tab labels in a horizontal scroller above a pager whose swiping can be turned
 * off, and keeps both in step through select. select colours the tabs, scrolls the row, shows the
 * matching page and reports to the adapter. notifyDataSetChanged rebuilds everything from the
 * adapter and selects tab 0. Swipes only drive select when there is one page per tab. The visited
 * array, sized by tab count, tells the adapter whether a tab is being shown for the first time.
 */
package com.torlavex.customer.horizontaltab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的标签菜单，下面是各标签的页面。菜单项和页面由 BaseAdapter 提供；页面可以少于菜单项
 * （多个标签共用最后一个页面），切换标签时回调 BaseAdapter.onPageChanged。
 */
public class HorizontalScrollMenu extends LinearLayout {
	private final HorizontalScrollView scroll;
	private final LinearLayout menu;
	private final MyViewPager pager;
	private BaseAdapter adapter;
	private List<View> pages = new ArrayList<View>();
	/**
	 * One flag per tab, set once that tab has been selected; its length also bounds the valid tab
	 * positions.
	 */
	private boolean[] visited = new boolean[0];
	private int current = -1;

	public HorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroll = new HorizontalScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		menu = new LinearLayout(context);
		scroll.addView(menu);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pager = new MyViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 滑动翻页只在每个标签有自己的页面时对应到标签
				if (adapter != null && pages.size() == visited.length) {
					select(position);
				}
			}
		});
	}

	/** 是否允许左右滑动切换页面 */
	public void setSwiped(boolean swiped) {
		pager.setSwiped(swiped);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.setHorizontalScrollMenu(this);
		notifyDataSetChanged(adapter);
	}

	/** 按 adapter 的当前数据重建菜单和页面，并选中第一个标签 */
	public void notifyDataSetChanged(BaseAdapter adapter) {
		this.adapter = adapter;
		List<String> items = adapter.getMenuItems();
		pages = adapter.getContentViews();
		visited = new boolean[items.size()];
		// Cleared so the select(0) below is not skipped as already current.
		current = -1;
		menu.removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(items.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			menu.addView(tab);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (items.size() > 0) {
			select(0);
		}
	}

	/** 当前选中的标签序号，未选中时为 -1 */
	public int getCurrentItem() {
		return current;
	}

	/** 选中一个标签：标亮它、滚到它、显示它的页面并通知 adapter */
	public void select(int position) {
		// Reselecting the current tab does nothing, so onPageChanged fires only on a real change
		// or a first selection.
		if (position == current || position < 0 || position >= visited.length) {
			return;
		}
		current = position;
		for (int i = 0; i < menu.getChildCount(); i++) {
			((TextView) menu.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.tabcolor : R.color.tabgraycolor));
		}
		View tab = menu.getChildAt(position);
		// Scrolls so that one tab width before the chosen tab stays in view, clamped at 0 for the
		// first tabs.
		scroll.smoothScrollTo(Math.max(0, tab.getLeft() - tab.getWidth()), 0);
		if (!pages.isEmpty()) {
			// Tabs beyond the last page share it: with 5 tabs and 3 pages, tab 4 shows page 2.
			pager.setCurrentItem(Math.min(position, pages.size() - 1));
		}
		// Read before setting so the adapter learns whether this is the tab's first visit.
		boolean wasVisited = visited[position];
		visited[position] = true;
		adapter.onPageChanged(position, wasVisited);
	}
}
