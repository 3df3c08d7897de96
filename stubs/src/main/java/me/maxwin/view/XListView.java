// Stand-in for the XListView (me.maxwin.view, as this app customised it): a ListView with a
// pull-down-to-refresh header and a load-more footer. Its state tells the app which load is
// running: 0 the first load (onInit, asked for when the adapter is set), 1 load more (onLoadMore,
// by tapping the footer or pulling up at the end), 2 refresh (onRefresh, by pulling down at the
// top). The app ends a load with stopInit/stopLoadMore/stopRefresh and marks the end of the data
// with loadFull/loadEmpty/noLoadMore.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onInit();
	}

	private static final int PULL_DELTA = 50;

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private LinearLayout footerBox;
	private int state;
	private boolean pullRefresh, pullLoad, footShow = true;
	private boolean loading, full, empty, error;
	private float lastY = -1, pulled;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout headerBox = new LinearLayout(context);
		header = row(context);
		header.setVisibility(View.GONE);
		headerBox.addView(header);
		addHeaderView(headerBox, null, false);
		footerBox = new LinearLayout(context);
		footer = row(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerBox.addView(footer);
		addFooterView(footerBox, null, false);
		updateFooter();
	}

	private static TextView row(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Sets the adapter and, with a listener set, starts the first load (state 0, onInit). */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (listener != null) {
			state = 0;
			begin();
			listener.onInit();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		updateFooter();
	}

	public void setFootShow(boolean show) {
		footShow = show;
		updateFooter();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** whether a load (first load, refresh or load more) is running */
	public boolean isPullLoading() {
		return loading;
	}

	public void stopInit() {
		end();
	}

	public void stopRefresh() {
		header.setVisibility(View.GONE);
		end();
	}

	public void stopLoadMore() {
		end();
	}

	/** all data is loaded: no more load-more */
	public void loadFull() {
		full = true;
		updateFooter();
	}

	/** there is no data at all */
	public void loadEmpty() {
		full = true;
		empty = true;
		updateFooter();
	}

	/** the last load failed; the footer offers another try */
	public void onError() {
		error = true;
		end();
	}

	public void noLoadMore() {
		full = true;
		updateFooter();
	}

	public void hasLoadMore() {
		full = false;
		empty = false;
		updateFooter();
	}

	/** Starts a refresh as pulling down does. */
	public void startRefresh() {
		if (!pullRefresh || loading || listener == null)
			return;
		state = 2;
		full = false;
		begin();
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	/** Loads the next page as tapping the footer does, unless all is loaded. */
	public void startLoadMore() {
		if (!pullLoad || loading || (full && !error) || listener == null)
			return;
		state = 1;
		begin();
		listener.onLoadMore();
	}

	private void begin() {
		loading = true;
		error = false;
		empty = false;
		updateFooter();
	}

	private void end() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		String text = null;
		if (loading && state != 2)
			text = "正在加载...";
		else if (error)
			text = "加载失败，点击重试";
		else if (empty)
			text = "暂无数据";
		else if (full)
			text = pullLoad ? "已全部加载" : null;
		else if (pullLoad)
			text = "点击加载更多";
		footer.setText(text == null ? "" : text);
		footer.setVisibility(footShow && text != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0)
				lastY = ev.getRawY();
			pulled += ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pulled > 0 && pullRefresh && !loading && getFirstVisiblePosition() == 0) {
				header.setText(pulled > PULL_DELTA ? "松开刷新" : "下拉刷新");
				header.setVisibility(View.VISIBLE);
			}
			break;
		default:
			lastY = -1;
			if (header.getVisibility() == View.VISIBLE && !loading) {
				header.setVisibility(View.GONE);
				if (pulled > PULL_DELTA)
					startRefresh();
			} else if (pulled < -PULL_DELTA && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
