/*
 * Inflates a pickup-contact layout and fills its name, phone and address lines, each with a fixed
 * Chinese label before the value. Every constructor stores the context and calls initView, which
 * finds the three TextViews that the setters write to.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

import java.text.MessageFormat;

public class PickupAddressView extends LinearLayout{
	private Context mContext;
	private TextView tv_pickup_name;
	private TextView tv_pickup_phone;
	private TextView tv_pickup_address;
	public PickupAddressView(Context context,AttributeSet attrs,int defStyleAttr){
		super(context,attrs,defStyleAttr);
		this.mContext=context;
		initView();
	}public PickupAddressView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.mContext=context;
		initView();                  
	}public PickupAddressView(Context context){
		super(context);
		this.mContext=context;
		initView();
	}
	public void initView(){
		LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the layout's root parameters are not applied, hence the explicit
		// full-width, weight-1 parameters set before addView.
		View inflaterView=inflater.inflate(R.layout.view_pickup, null);
		//用来姓名显示的textview
		tv_pickup_name=(TextView)inflaterView.findViewById(R.id.tv_pickup_name);
		//用来电话显示的textview
		tv_pickup_phone=(TextView)inflaterView.findViewById(R.id.tv_pickup_phone);
		//用来地址显示的textview
		tv_pickup_address=(TextView)inflaterView.findViewById(R.id.tv_pickup_address);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
		inflaterView.setLayoutParams(params);
		addView(inflaterView);
	}
	//设置name的方法
	public void setName(String name){
		if(tv_pickup_name!=null){
			// MessageFormat places the argument after the label, so "abc" becomes "姓名：abc"; a null
			// argument is rendered as the text "null" rather than clearing the field.
			String nameText = MessageFormat.format("姓名：{0}", name);
			tv_pickup_name.setText(nameText);
		}
	};
	//设置电话的方法
	public void setPhone(String number){
		if(tv_pickup_phone!=null){
			// Same formatting as the name line: the number follows the label unchanged.
			String phoneText = MessageFormat.format("手机：{0}", number);
			tv_pickup_phone.setText(phoneText);
		}
	};
	//设置地址的方法
	public void setAddress(String address){
		// The setter is skipped only when the layout lacks tv_pickup_address.
		if(tv_pickup_address!=null){
			String addressText = MessageFormat.format("地址：{0}", address);
			tv_pickup_address.setText(addressText);
		}
	}
}
