/*
 * Turns horizontal drags on DragDelItem rows into menu slides while vertical ones scroll the list.
 * A down event records the touched row and its offset. A move past the touch slop that is more
 * sideways than vertical takes over the gesture, and release settles the row open or closed. Only
 * one row is remembered as opened, and a down on any other row closes it.
 */
package com.torlavex.customer.handorderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行为 DragDelItem 的列表：横向拖动一行时把它的菜单拉出或收回，松手时按拖过的距离
 * 停在打开或关闭；同一时间只有一行打开。竖向拖动照常滚动列表。
 */
public class DragDelListView extends ListView {
	private final int touchSlop;
	private float downX, downY, startOffset;
	private boolean dragging;
	private DragDelItem touched, opened;

	public DragDelListView(Context context) {
		this(context, null);
	}

	public DragDelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touched = itemAt((int) downX, (int) downY);
			// Starting from the row's current offset lets a drag on an open row continue from
			// fully open instead of jumping back.
			startOffset = touched == null ? 0 : touched.getOffset();
			if (opened != null && opened != touched) {
				opened.close();
				opened = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalDrag(ev)) {
				dragging = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging && ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
			dragging = true;
		}
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left grows the offset: from offset 0, a down at x=300 followed by a move to
			// x=220 slides the content by 80.
			touched.slideTo(startOffset + downX - ev.getX());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Past half the menu width it snaps open, e.g. beyond 100 of a 200px menu; otherwise
			// it closes.
			if (touched.getOffset() > touched.getMenuWidth() / 2f) {
				touched.open();
				opened = touched;
			} else {
				touched.close();
				opened = null;
			}
			break;
		}
		return true;
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touched != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	private DragDelItem itemAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		return row instanceof DragDelItem ? (DragDelItem) row : null;
	}
}
