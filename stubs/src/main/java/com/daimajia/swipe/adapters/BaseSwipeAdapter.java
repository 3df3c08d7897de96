// Stand-in for daimajia's AndroidSwipeLayout BaseSwipeAdapter: a BaseAdapter whose rows hold a
// SwipeLayout. A row is made by generateView, filled by fillValues, and closed when reused.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** the id of the row's SwipeLayout */
	public abstract int getSwipeLayoutResourceId(int position);

	/** a new row */
	public abstract View generateView(int position, ViewGroup parent);

	/** binds the row to the item at position */
	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			View swipe = v.findViewById(getSwipeLayoutResourceId(position));
			if (swipe instanceof SwipeLayout)
				((SwipeLayout) swipe).close();
		}
		fillValues(position, v);
		return v;
	}
}
