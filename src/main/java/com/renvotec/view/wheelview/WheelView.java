package com.renvotec.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items turned by dragging up and down. The item in the middle band is the
 * current one; on release the wheel settles on it and tells its scroll listeners.
 */
public class WheelView extends View {

	/** text size of the items in pixels */
	public int TEXT_SIZE = 24;

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private String label;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/** how far the wheel is dragged away from the current item, in pixels */
	private float scrollingOffset;
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Turns the wheel to an item. On a cyclic wheel an index out of range wraps round (24 on a
	 * 0..23 wheel is 0); on another wheel it is ignored, as it is without an adapter.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void clearScrollingListener() {
		scrollingListeners.clear();
	}

	private int textSize() {
		return TEXT_SIZE > 0 ? TEXT_SIZE : 24;
	}

	private int itemHeight() {
		return textSize() * 2;
	}

	/** the text shown at an index, wrapping on a cyclic wheel; null where there is no item */
	private String itemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	/** whether the wheel can turn one item in a direction (-1 earlier, 1 later) */
	private boolean canStep(int dir) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		return isCyclic || (currentItem + dir >= 0 && currentItem + dir < adapter.getItemsCount());
	}

	private void step(int dir) {
		int count = adapter.getItemsCount();
		currentItem = ((currentItem + dir) % count + count) % count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize());
		int chars = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 1);
		int width = (int) (paint.measureText("0") * chars + (label == null ? 0 : paint.measureText(label) * 2))
				+ textSize() + getPaddingLeft() + getPaddingRight();
		int height = VISIBLE_ITEMS * itemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int ts = textSize();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setTextSize(ts);
		paint.setColor(0x22000000);
		canvas.drawRect(0, cy - h / 2f, getWidth(), cy + h / 2f, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
				canvas.drawText(text, cx, cy + i * h + scrollingOffset + ts / 3f, paint);
			}
		}
		if (label != null) {
			String current = itemText(currentItem);
			paint.setColor(0xFF000000);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, cx + paint.measureText(current == null ? "" : current) / 2f + ts / 4f,
					cy + ts / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			int h = itemHeight();
			scrollingOffset += dy;
			// dragging down brings the earlier items into the middle
			while (scrollingOffset > h / 2f && canStep(-1)) {
				step(-1);
				scrollingOffset -= h;
			}
			while (scrollingOffset < -h / 2f && canStep(1)) {
				step(1);
				scrollingOffset += h;
			}
			scrollingOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
