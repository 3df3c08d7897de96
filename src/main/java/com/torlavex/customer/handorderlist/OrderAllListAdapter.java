/*
 * Binds every order in HandOrderListAct.order_data to a row that shows the last-modified time, the
 * creation time and the service category. From ol_OrderStatus and ol_IsAssessment it derives a
 * status label and an action link text. Tapping the link reads the row again at tap time and opens
 * OrderCommentAct for completed orders or CancleBecauseAct for cancelled ones. The adapter keeps
 * no row data and reads the shared static list on every call.
 */
package com.torlavex.customer.handorderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavex.customer.R;
import com.torlavex.customer.comment.OrderCommentAct;
import com.torlavex.customer.ordercancle.CancleBecauseAct;

public class OrderAllListAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater = null;
	private Context mContext;
	/**
	 * The inflater is built once from the given context and reused for each new row.
	 */
	public OrderAllListAdapter(Context ctx) {
		this.mContext = ctx;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count is read live from the shared static list, so it matches the list at each
		// layout pass.
		return HandOrderListAct.order_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read from the static list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int local = position;
		ViewHolder holder;
		// A recycled row carries its ViewHolder as its tag, so the view lookups run only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.all_order_list_item,null, false);
			holder.or_order_time 		= (TextView) convertView.findViewById(R.id.or_order_time);
			holder.order_statu_msg 	= (TextView) convertView.findViewById(R.id.order_statu_msg);
			holder.all_order_title 	= (TextView) convertView.findViewById(R.id.all_order_title);
			holder.order_state_show   = (TextView) convertView.findViewById(R.id.order_state_show);
			holder.tv_or_time =  		(TextView) convertView.findViewById(R.id.tv_or_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.or_order_time.setText(HandOrderListAct.order_data.get(position).get("ol_LastModifyTime").toString());
		holder.tv_or_time		  .setText(HandOrderListAct.order_data.get(position).get("ol_CreateTime").toString());
		holder.all_order_title   .setText(HandOrderListAct.order_data.get(position)
				.get("ol_HandServiceCategroyName").toString());
		
		// Both fields must be present in the row map; a missing key makes toString throw.
		String o_state    =   HandOrderListAct.order_data.get(position)
				.get("ol_OrderStatus").toString();
		String o_comment  =   HandOrderListAct.order_data.get(position)
				.get("ol_IsAssessment").toString();
		// Status "2" and "1" are matched on their own, while "3" also needs assessment "0" or "1".
		// Any other combination, such as status "3" with assessment "2", sets neither text, so a
		// recycled view keeps the previous row's labels.
		if(o_state.equals("2")){
			holder.order_state_show.setText("已取消");
			holder.order_statu_msg .setText("查看原因");
		}else if(o_state.equals("1")){
			holder.order_state_show.setText("未完成");
			holder.order_statu_msg .setText("");
		}else if(o_state.equals("3") && o_comment.equals("0")){
			holder.order_state_show.setText("已完成,待评价");
			holder.order_statu_msg .setText("评价");
		}else if(o_state.equals("3") && o_comment.equals("1")){
			holder.order_state_show.setText("已完成,已评价");
			holder.order_statu_msg .setText("查看评价");
		}	
		// The click handler re-reads status and assessment at tap time instead of using o_state,
		// so it follows list changes made after binding. Status "1" or any unmatched combination
		// falls through and the tap does nothing.
		holder.order_statu_msg .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(HandOrderListAct.order_data.get(local).get("ol_OrderStatus")
				.toString().equals("3") && HandOrderListAct.order_data.get(local)
				.get("ol_IsAssessment").toString().equals("0")){
					Intent intent = new Intent(mContext, OrderCommentAct.class);
					Bundle bundle = new Bundle();				
					// type is "1" in this not-yet-assessed branch and "2" in the assessed branch;
					// orderType is "2" in both.
					bundle.putString("type", "1");
					bundle.putString("orderType", "2");
					bundle.putString("orderId", "" + 
								HandOrderListAct.order_data.get(local).get("ol_HandServiceOrderId").toString());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} 
				else if(HandOrderListAct.order_data.get(local).get("ol_OrderStatus")
							.toString().equals("3") && HandOrderListAct.order_data.get(local)
								.get("ol_IsAssessment").toString().equals("1")){
					Intent intent = new Intent(mContext, OrderCommentAct.class);
					Bundle bundle = new Bundle();				
					bundle.putString("type", "2");
					bundle.putString("orderType", "2");
					bundle.putString("orderId", "" + 
								HandOrderListAct.order_data.get(local).get("ol_HandServiceOrderId").toString());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				else if(HandOrderListAct.order_data.get(local).get("ol_OrderStatus")
						.toString().equals("2")){
					Intent intent = new Intent(mContext, CancleBecauseAct.class);
					Bundle bundle = new Bundle();				
					// The plain id is passed here, while the other branches prepend "", which
					// gives the same string.
					bundle.putString("orderId", 
					HandOrderListAct.order_data.get(local).get("ol_HandServiceOrderId").toString());
					intent.putExtras(bundle);
					mContext.startActivity(intent);				
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the five text views of one row so that rebinding skips the id lookups.
	 */
	class ViewHolder {
		TextView or_order_time;
		TextView order_statu_msg;
		TextView all_order_title;
		TextView order_state_show;
		TextView tv_or_time;
	}
	
}
