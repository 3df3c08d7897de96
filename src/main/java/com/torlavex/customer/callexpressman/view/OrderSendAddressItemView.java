/*
 * Inflates a fixed row layout into this LinearLayout and fills its name, phone, cost and address
 * fields through setters. Each constructor stores the context before calling InitView, because
 * inflation reads mContext; the setters write to the TextViews that InitView looks up.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

public class OrderSendAddressItemView extends LinearLayout {

	private Context mContext;
	TextView tv_name_send;
	TextView tv_phone;
	TextView tv_cost;
	TextView tv_send_adress;

	public OrderSendAddressItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		InitView();
	}

	public OrderSendAddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		InitView();
	}

	public OrderSendAddressItemView(Context context) {
		super(context);
		this.mContext = context;
		InitView();
	}

	public void InitView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the layout's own root parameters are dropped, so full-width,
		// wrap-height parameters with weight 1 are set here before the view is added.
		View InflatView = inflater.inflate(R.layout.order_send_address_item_view, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		InflatView.setLayoutParams(params);
		tv_name_send = (TextView) InflatView
				.findViewById(R.id.tv_name_send);
		tv_phone = (TextView) InflatView
				.findViewById(R.id.tv_phone);
		tv_cost = (TextView) InflatView
				.findViewById(R.id.tv_cost);
		tv_send_adress = (TextView) InflatView
				.findViewById(R.id.tv_send_adress);
		addView(InflatView);
	}

	public void setNameText(String name) {
		// findViewById returns null when the layout lacks the id, hence the check; null or empty
		// input clears the text.
		if (tv_name_send != null) {
			tv_name_send.setText(TextUtils.isEmpty(name) ? "" : name);
		}
	};
	public void setPhoneText(String name) {
		if (tv_phone != null) {
			tv_phone.setText(TextUtils.isEmpty(name) ? "" : name);
		}
	};
	
	/**
	 * visiable goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE; color
	 * is a packed ARGB value, not a resource id.
	 */
	public void setCostText(String money,int visiable,int color) {
		if (tv_cost != null) {
			tv_cost.setText(TextUtils.isEmpty(money) ? "" : money);
			tv_cost.setVisibility(visiable);
			tv_cost.setTextColor(color);
		}
	};
	
	public void setAddressText(String address) {
		if (tv_send_adress != null) {
			tv_send_adress.setText(TextUtils.isEmpty(address) ? "" : address );
		}
	};

}
