/*
 * Stacks a content view over a menu pinned to the right, and reveals the menu by shifting the
 * content left through translationX; that translation is also the only record of the offset that
 * getOffset and isOpen read.
 */
package com.torlavex.customer.handorderlist;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可侧滑的列表行：内容视图盖在菜单视图上，向左拖动内容时露出右侧的菜单（取消、完成）。
 * 构造时即可作为列表行使用；拖动由 DragDelListView 驱动。
 */
public class DragDelItem extends FrameLayout {
	private final View content;
	private final View menu;

	public DragDelItem(View content, View menu) {
		super(content.getContext());
		this.content = content;
		this.menu = menu;
		// Added first so the content, added next, draws on top and hides it until moved.
		addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** 菜单的宽度，即内容最多能左移的距离 */
	public int getMenuWidth() {
		return menu.getWidth();
	}

	/** 内容当前的左移量（0 到菜单宽度） */
	public float getOffset() {
		return -content.getTranslationX();
	}

	/** 把内容左移 offset 像素，限制在 0 到菜单宽度之间 */
	public void slideTo(float offset) {
		content.setTranslationX(-Math.max(0, Math.min(offset, getMenuWidth())));
	}

	public boolean isOpen() {
		// A menu not yet laid out has width 0; without this check every row would read as open.
		return getMenuWidth() > 0 && getOffset() >= getMenuWidth();
	}

	public void open() {
		content.animate().translationX(-getMenuWidth()).setDuration(150).start();
	}

	public void close() {
		content.animate().translationX(0).setDuration(150).start();
	}
}
