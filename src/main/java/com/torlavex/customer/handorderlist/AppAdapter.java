/*
 * Binds the rows of HandOrderListAct.order_data to swipeable list items: each row's content layout
 * is wrapped with a menu layout in a DragDelItem. Each row shows the creation time, service
 * category, a fixed status label, a shortened area plus road detail and the courier name. Three
 * row controls act on that order: the phone control dials the courier's mobile number, the cancel
 * control opens OrderCancleAct with the order id, and the confirm control asks in a dialog and
 * then hands the id to OrderLeftFragment.OrderConfirm. The list is read through the shared static
 * field on every call, and nothing is cached in the adapter.
 */
package com.torlavex.customer.handorderlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;
import com.torlavex.customer.ordercancle.OrderCancleAct;

class AppAdapter extends BaseAdapter {
	private Context mContext;
	public AppAdapter(Context ctx) {
		this.mContext = ctx;
	}
	
	@Override
	public int getCount() {
		return HandOrderListAct.order_data.size();
	}
	@Override
	public Object getItem(int position) {

		return null;
	}
	@Override
	public long getItemId(int position) {

		return position;
	}
	@Override
	public View getView(final int position, View convertView, 
			ViewGroup parent) {
		final int loc = position;

		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the application context keeps the row views from holding the
			// activity; startActivity and the dialog below use mContext instead.
			convertView = View.inflate(mContext.getApplicationContext(),
					R.layout.order_list_item_content, null);
			View menuView = View.inflate(mContext.getApplicationContext(), 
					R.layout.order_list_item_menu, null);
			// The ViewHolder is built on the DragDelItem wrapper and tags it, so the recycled
			// branch reads its holder from the wrapper's tag.
			convertView = new DragDelItem(convertView, menuView);
			holder = new ViewHolder(convertView);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_time.setText(HandOrderListAct.order_data.get(position)
				.get("ol_CreateTime").toString());
		holder.service_name.setText(HandOrderListAct.order_data.get(position)
				.get("ol_HandServiceCategroyName").toString());

		// Every row gets the same status label; no field of the row is consulted for it.
		holder.order_statue.setText("未完成");
		String area= HandOrderListAct.order_data.get(position)
				.get("ol_AreaFullName").toString();
		try {
			// This keeps everything after the first "/" and removes only the last "/". For
			// example, "A/B/C" gives "B"+"C" = "BC", "A/B/C/D" gives "B/CD", "A/B" gives "B" and
			// "A" stays "A".
			String address = area.substring(area.indexOf("/")+1, Math.max(area.indexOf("/")+1, area.lastIndexOf("/")))+
					area.substring(area.lastIndexOf("/")+1, area.length());
			// If any lookup in this block throws, for example a missing ol_RoadDetail, the empty
			// catch leaves tv_area with the text the recycled view last held.
			holder.tv_area.setText(address+
					HandOrderListAct.order_data.get(position)
					.get("ol_RoadDetail").toString());
		} catch (Exception e) {
		}
		holder.tv_name.setText(HandOrderListAct.order_data.get(position)
				.get("ol_CourierName").toString());
		
		holder.phone_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read at tap time through loc, so it reflects the list as it is
				// then, not when the row was bound.
				String phoneNum = 
						HandOrderListAct.order_data.get(loc).get("ol_CourierMobile").toString();
		    	Intent intent = new Intent();
		    	// ACTION_CALL places the call directly rather than opening the dialer.
		    	intent.setAction(Intent.ACTION_CALL);
		    	intent.setData(Uri.parse("tel:"+phoneNum));
		    	mContext.startActivity(intent);
			}
		});
		holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderCancleAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", "" + 
				HandOrderListAct.order_data.get(position).get("ol_HandServiceOrderId").toString());
				// orderState is a fixed "2" for every row started from this adapter.
				bundle.putString("orderState", "2");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("你确定完成吗？");
			    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// The order id is placed in OrderLeftFragment's static field just before
		            	// the argument-less OrderConfirm call, and only after the user presses the
		            	// positive button.
		            	OrderLeftFragment.Local_OrderId = "" + 
		            HandOrderListAct.order_data.get(position).get("ol_HandServiceOrderId").toString();
		            	OrderLeftFragment.OrderConfirm();
		            }
		        });
		    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		                // The negative button only dismisses; no order data is touched.
		                dialog.cancel();
		            }
		        });
		        builder.create().show();

			}
		});
		return convertView;
	}
	/**
	 * Looks up every row child once; the constructor tags the view with itself so later binds
	 * reuse it.
	 */
	class ViewHolder {
		TextView tv_time;
		TextView tv_cancle;
		TextView tv_confirm;
		TextView service_name;
		TextView order_statue;
		TextView tv_area;
		TextView tv_address;
		TextView tv_name;
		LinearLayout phone_call;
		public ViewHolder(View view) {
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
			this.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			this.tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			this.service_name = (TextView) view.findViewById(R.id.service_name);
			this.order_statue = (TextView) view.findViewById(R.id.order_statue);
			this.tv_area = (TextView) view.findViewById(R.id.tv_area);
			this.tv_address = (TextView) view.findViewById(R.id.tv_address);
			this.tv_name = (TextView) view.findViewById(R.id.tv_name);
			this.phone_call = (LinearLayout) view.findViewById(R.id.phone_call);
			view.setTag(this);
		}
	}
	
}
