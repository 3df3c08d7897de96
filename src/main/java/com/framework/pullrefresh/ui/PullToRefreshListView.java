/*
 * Supplies a ListView as the refreshable content and judges edge readiness from its adapter and
 * child positions; a missing or empty adapter counts as both top and bottom, so a blank list can
 * be pulled either way. Acting as the list's scroll listener, it starts loading when scrolling
 * stops at the bottom with scroll loading enabled.
 */
package com.framework.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView；setScrollLoadEnabled(true) 时滑动到底部自动加载。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // A ListView keeps a single scroll listener, so setting another later turns off automatic
        // loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = mRefreshableView.getChildAt(0);
        // At the top only when item 0 is first and its top is not above the list's top padding, so
        // it is not partly scrolled out.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = mRefreshableView.getLastVisiblePosition();
        // Children are indexed from the first visible position, so this turns the adapter position
        // into a child index.
        View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
        return last >= adapter.getCount() - 1
                && (lastChild == null || lastChild.getBottom() <= mRefreshableView.getHeight());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
