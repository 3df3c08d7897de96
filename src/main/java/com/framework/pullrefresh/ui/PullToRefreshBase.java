/*
 * Stacks a header label, a subclass-made scrollable view and a footer label vertically, and turns
 * vertical drags at the content's edges into refresh and load requests. onInterceptTouchEvent
 * claims a gesture once it passes the touch slop toward an edge the subclass reports as ready;
 * onTouchEvent then moves the header or footer between pull and release states by distance and, on
 * release, starts the request through the listener. Header and footer text and visibility follow
 * their State, and REFRESHING stays until the caller completes it.
 */
package com.framework.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.pullrefresh.ui.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的视图（由子类创建）、底部。
 * 在视图顶部下拉并松开时刷新（onPullDownToRefresh），在底部上拉松开时加载（onPullUpToRefresh）；
 * 调用方在请求结束后以 onPullDownRefreshComplete / onPullUpRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Both callbacks run after the header or footer is already REFRESHING, so the listener sees
     * isPullRefreshing or isPullLoading as true until it calls the matching complete method.
     */
    public interface OnRefreshListener<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 上拉加载 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private final TextView mHeader;
    protected final TextView mFooter;
    private State mHeaderState = State.NONE;
    private State mFooterState = State.NONE;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private OnRefreshListener<T> mRefreshListener;
    private CharSequence mLastUpdated = "";
    /**
     * Platform minimum drag distance in pixels; shorter drags never start a pull.
     */
    private final int mTouchSlop;
    private float mDownY;
    /**
     * Direction of the gesture in progress: 1 pulling down from the top, -1 pulling up from the
     * bottom, 0 none; reset on each ACTION_DOWN and after release.
     */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = label(context);
        mFooter = label(context);
        // Called from this constructor, before the subclass's own field initialisers have run, so
        // the hook can rely only on its parameters.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the content fill whatever space the header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** 创建可刷新的视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 是否已到顶部，可以下拉刷新 */
    protected abstract boolean isReadyForPullDown();

    /** 是否已到底部，可以上拉加载 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    /** 滑动到底部时自动加载 */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    /** 头部显示的最后更新时间 */
    public void setLastUpdatedLabel(CharSequence label) {
        // Null is stored as empty so setHeaderState can test its length; re-applying the current
        // state updates visible text at once.
        mLastUpdated = label == null ? "" : label;
        setHeaderState(mHeaderState);
    }

    public boolean isPullRefreshing() {
        return mHeaderState == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mFooterState == State.REFRESHING;
    }

    /** 延迟 delayMillis 毫秒后开始刷新，如同下拉后松开 */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posted to the view's message queue, so startRefreshing runs on the UI thread after
        // delayMillis and does nothing if a refresh is already running by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        setHeaderState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        // A load is refused while a header refresh is active, as well as while a load is.
        if (isPullLoading() || isPullRefreshing()) {
            return;
        }
        setFooterState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        setHeaderState(State.RESET);
    }

    public void onPullUpRefreshComplete() {
        setFooterState(State.RESET);
    }

    /**
     * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING show the header; every other state,
     * including NONE and RESET, hides it.
     */
    private void setHeaderState(State state) {
        mHeaderState = state;
        String text;
        switch (state) {
            case PULL_TO_REFRESH:
                text = "下拉可以刷新";
                break;
            case RELEASE_TO_REFRESH:
                text = "松开后刷新";
                break;
            case REFRESHING:
                text = "正在刷新...";
                break;
            default:
                mHeader.setVisibility(View.GONE);
                return;
        }
        // An empty label leaves the single status line; any other label adds a second line.
        mHeader.setText(mLastUpdated.length() == 0 ? text : text + "\n最后更新：" + mLastUpdated);
        mHeader.setVisibility(View.VISIBLE);
    }

    private void setFooterState(State state) {
        mFooterState = state;
        if (state == State.PULL_TO_REFRESH || state == State.RELEASE_TO_REFRESH || state == State.REFRESHING) {
            mFooter.setText(state == State.PULL_TO_REFRESH ? "上拉可以加载更多"
                    : state == State.RELEASE_TO_REFRESH ? "松开后加载" : "正在加载...");
            mFooter.setVisibility(View.VISIBLE);
        } else {
            mFooter.setVisibility(View.GONE);
        }
    }

    private boolean canPullDown() {
        return mPullRefreshEnabled && !isPullRefreshing() && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && !isPullLoading() && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start point and clears the previous direction, but never intercepts the down
        // itself, so taps and normal scrolls still reach the child.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // With a slop of 16 px, a 10 px drag leaves the child scrolling, while a 20 px
            // downward drag at the top is taken over.
            if (dy > mTouchSlop && canPullDown()) {
                mPull = 1;
            } else if (dy < -mTouchSlop && canPullUp()) {
                mPull = -1;
            }
        }
        // Returning true takes the rest of the gesture from the child; later events go to
        // onTouchEvent.
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // Release threshold: with a slop of 16 px it is 3*16+60 = 108 px of drag.
        int far = 3 * mTouchSlop + 60;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull > 0) {
                    setHeaderState(dy > far ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                } else if (mPull < 0) {
                    setFooterState(-dy > far ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull > 0) {
                    // Up and cancel are handled alike: if the last move left the header at
                    // RELEASE_TO_REFRESH the refresh starts, otherwise the header is hidden.
                    if (mHeaderState == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setHeaderState(State.RESET);
                    }
                } else if (mPull < 0) {
                    if (mFooterState == State.RELEASE_TO_REFRESH) {
                        startLoading();
                    } else {
                        setFooterState(State.RESET);
                    }
                }
                mPull = 0;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a pull is active.
                return mPull != 0;
        }
    }
}
