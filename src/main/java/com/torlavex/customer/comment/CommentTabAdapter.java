/*
 * Feeds the tag grid of the comment page from static state in OrderCommentAct. Each row shows its
 * entry's "tab_name" text plus a checkbox that is visible only when the matching selection flag is
 * set. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.torlavex.customer.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlavex.customer.R;

public class CommentTabAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public CommentTabAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// The count and every row read OrderCommentAct.comment_tab_data directly, so that list
		// must be filled before the grid is drawn.
		return OrderCommentAct.comment_tab_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data comes from comment_tab_data by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.comment_tab_item, null,
					false);
			vh.tab_txt = (TextView) convertView.findViewById(R.id.tab_txt);
			vh.chose_img =  (CheckBox) convertView.findViewById(R.id.chose_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tab_txt.setText(OrderCommentAct.comment_tab_data.get(position).get("tab_name")
				.toString());
		// Any exception while reading the selection flag is swallowed, leaving the checkbox's
		// state and visibility as the recycled view had them.
		try {
			if (OrderCommentAct.getGridIsselected().get(position)) {
				vh.chose_img.setChecked(true);
				vh.chose_img.setVisibility(View.VISIBLE);
			} else {
				vh.chose_img.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		return convertView;
	}
	
	public static class ViewHolder {
		TextView tab_txt;
		CheckBox chose_img;
	}
}
