/*
 * Adds pull-down refresh above the container's last child. onInterceptTouchEvent records where a
 * gesture starts and takes it over once the finger moves down past the touch slop while the
 * content cannot scroll up. onTouchEvent then shows the header with a hint and compares the pull
 * with refreshDistance. Releasing past that distance sets refreshing and calls the listener. While
 * refreshing, no new pull starts, until onHeaderRefreshComplete clears the flag and hides the
 * header.
 */
package com.torlavex.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（布局里的子控件）滚到顶部时向下拉，拉过一定距离松手即通知刷新，
 * 刷新期间顶部显示提示，调用 onHeaderRefreshComplete 后收起。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 触发刷新需要下拉的距离（dp） */
	private static final int REFRESH_DISTANCE_DP = 60;

	private final TextView header;
	private final int touchSlop;
	private final int refreshDistance;
	private OnHeaderRefreshListener headerRefreshListener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		// 布局里的子控件在构造之后才加入，所以提示总在最上面
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	/** 刷新结束，收起顶部提示 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	private boolean contentAtTop() {
		// The header is child 0, so the content is the last child. With only the header present, a
		// pull is always allowed.
		View content = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop keeps taps and small jitters with the content. When refreshing, the gesture
			// is never taken over.
			if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
				pulling = true;
			}
			break;
		}
		// Returning true from a MOVE hands the rest of the gesture to onTouchEvent.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Measured from downY, which the intercept set on ACTION_DOWN. At density 3,
		// refreshDistance is 180 px, so a 180 px pull shows the release hint.
		float distance = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && distance > 0 && contentAtTop()) {
				pulling = true;
				header.setVisibility(VISIBLE);
				header.setText(distance >= refreshDistance ? "松开刷新" : "下拉刷新");
			}
			return pulling;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasPulling = pulling;
			pulling = false;
			// A cancel never starts a refresh, however far the finger went.
			if (wasPulling && ev.getAction() == MotionEvent.ACTION_UP && distance >= refreshDistance) {
				refreshing = true;
				header.setText("正在刷新…");
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			return wasPulling;
		}
		return super.onTouchEvent(ev);
	}
}
