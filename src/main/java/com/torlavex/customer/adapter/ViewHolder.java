/*
 * Caches one row's inflated view and its child views by id. get either reuses the holder stored in
 * the row view's tag or inflates a new row, and getView looks each child up once and then serves
 * it from the cache.
 */
package com.torlavex.customer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 一行的视图缓存：按 id 保存查找过的子视图，随行视图一起复用。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the holder in the tag is what lets get recover it when the list hands this row
		// back for reuse.
		mConvertView.setTag(this);
		mPosition = position;
	}

	/** 复用 convertView 的 ViewHolder，没有时新建一行。 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled view whose tag holds something other than a ViewHolder is not reused; a fresh
		// row is inflated instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A reused row now shows a different item, so its stored position is updated.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// findViewById walks the view tree; caching by id turns later lookups of the same child in
		// this row into a single map read.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
