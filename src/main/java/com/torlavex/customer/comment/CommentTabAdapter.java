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
		// The row count comes from the static list in OrderCommentAct. Call notifyDataSetChanged
		// after that list changes.
		return OrderCommentAct.comment_tab_data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder vh;
		
		// Every inflated row stores its ViewHolder as the tag, and the cast in the else branch
		// relies on this.
		if (arg1 == null) {
			vh = new ViewHolder();
			arg1 = mLayoutInflater.inflate(R.layout.comment_tab_item, null,
					false);
			vh.tab_txt = (TextView) arg1.findViewById(R.id.tab_txt);
			vh.chose_img =  (CheckBox) arg1.findViewById(R.id.chose_img);
			arg1.setTag(vh);
		} else {
			vh = (ViewHolder) arg1.getTag();
		}
		// Each map must hold a non-null "tab_name", or toString throws.
		vh.tab_txt.setText(OrderCommentAct.comment_tab_data.get(arg0).get("tab_name")
				.toString());
		// Any exception from the selection lookup is dropped, so the row still shows its text.
		try {
			if (OrderCommentAct.getGridIsselected().get(arg0)) {
				vh.chose_img.setChecked(true);
				vh.chose_img.setVisibility(View.VISIBLE);
			} else {
				vh.chose_img.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		return arg1;
	}
	
	public static class ViewHolder {
		TextView tab_txt;
		CheckBox chose_img;
	}
}
