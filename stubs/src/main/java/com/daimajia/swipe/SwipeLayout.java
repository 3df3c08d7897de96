// Stand-in for daimajia's AndroidSwipeLayout SwipeLayout: a FrameLayout whose last child (the
// surface) slides left to uncover the first child (the bottom view, at the right edge). A swipe
// to the left opens it, a swipe to the right or close() closes it; a tap on a closed row clicks
// the row of the list that holds it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
	private boolean open;
	private float downX, downY;
	private final int slop;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	public View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		View surface = getSurfaceView(), bottom = getBottomView();
		if (surface != null && bottom != null) {
			surface.setTranslationX(-bottom.getWidth());
			open = true;
		}
	}

	public void close() {
		View surface = getSurfaceView();
		if (surface != null)
			surface.setTranslationX(0);
		open = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			float dx = ev.getX() - downX;
			if (dx < -slop)
				open();
			else if (dx > slop || open)
				close();
			else if (action == MotionEvent.ACTION_UP)
				clickRow();
		}
		return true;
	}

	private void clickRow() {
		View row = this;
		ViewParent p = getParent();
		while (p instanceof View && !(p instanceof AdapterView)) {
			row = (View) p;
			p = p.getParent();
		}
		if (p instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) p;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION)
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}
}
