/*
 * Inflates the order header with avatar, name, receive time, call button, rating bar and comment
 * button. It offers setters for the displayed values and getters for both buttons so the caller
 * can attach click handlers. A listener installed in InitView copies every rating change into
 * temp, which the no-argument getRatingBar returns, while getRatingBar(float) pushes a starting
 * value into the bar. Every constructor stores the context and then calls InitView.
 */
package com.torlavex.customer.callexpressman.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlavex.customer.R;
import com.framework.RoundedImageView;

/**
 *	订单页面中用户评论功能的开发
 * */
public class OrderUserInduceView extends LinearLayout {

	private Context mContext;
	
	//用户评分
	RatingBar rating_bar;
	/**
	 * Last rating reported by the bar's listener, read by getRatingBar(); stays 0.0 until the bar
	 * reports a change.
	 */
	float temp=0.0f;
	//用户头像
	RoundedImageView img_man;

	//用户名
	TextView tv_name;
	//接单时间
	TextView tv_receive_time;
	//接单时间标识
	TextView tv_receive_time_logo;
	//用户打电话
	ImageButton img_btn_phone;
	//评论按钮
	Button btn_discuss;

	public OrderUserInduceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		InitView();
	}

	public OrderUserInduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		InitView();
	}
	
	public OrderUserInduceView(Context context) {
		super(context);
		this.mContext = context;
		InitView();
	}
	
	
	public void InitView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root drops the layout's root parameters, so full width, content height and weight
		// 1 are applied on the next lines.
		View InflatView = inflater.inflate(R.layout.order_name_time_phone_view, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1.0f);
		InflatView.setLayoutParams(params);
		
		img_man = (RoundedImageView) InflatView.findViewById(R.id.img_man);
		tv_name = (TextView) InflatView.findViewById(R.id.tv_name);
		tv_receive_time = (TextView) InflatView.findViewById(R.id.tv_receive_time);
		tv_receive_time_logo = (TextView) InflatView.findViewById(R.id.tv_receive_time_logo);
		img_btn_phone = (ImageButton) InflatView.findViewById(R.id.img_btn_phone);
		rating_bar = (RatingBar) InflatView.findViewById(R.id.rating_bar);
		btn_discuss = (Button) InflatView.findViewById(R.id.btn_discuss);
		// rating_bar is used without a null check here, so the layout must contain that id or
		// construction throws a NullPointerException.
		rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				// 记录当前评分
				temp = rating;
			}
		});
		
		addView(InflatView);
	}
	
	public void setImgManPic(int resid) {
		if (img_man != null) {
			img_man.setImageResource(resid);
		}
	};
	
	public void setNameText(String name) {
		if (tv_name != null) {
			tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
		}
	};
	
	public void setReceiveTime(String time) {
		if (tv_receive_time != null) {
			tv_receive_time.setText(TextUtils.isEmpty(time) ? "" : time);
		}
	};
	
	/**
	 * The argument is shown as is; null or empty clears the label.
	 */
	public void setReceiveTimeLogo(String phone) {
		if (tv_receive_time_logo != null) {
			tv_receive_time_logo.setText(TextUtils.isEmpty(phone) ? "" : phone);
		}
	};
	
	//获取手机按钮
	public ImageButton getPhoneBtn() {
		return img_btn_phone !=null ? img_btn_phone : null;
	}
	
	/**
	 * 找到评论的星级后给他初始化上原本的星级
	 * @param number 要设置为几星
	 */
	public void getRatingBar(float number){
		// setRating also fires the listener above with fromUser false, so temp follows the value
		// set here; after getRatingBar(4f), getRatingBar() returns 4.0 until the user picks
		// another rating.
		if (rating_bar != null) { 
			rating_bar.setRating(number);
		}
	}
	
	/**
	 * 找到用户打的评论星级
	 * @return 用户选取的评论星级
	 */
	public float getRatingBar(){
		// Returns the cached value instead of querying the bar, so it reads 0.0 when no change was
		// ever reported.
		return temp;
	}
	
	//评论按钮
	public Button getDiscussBtn() {
		return btn_discuss !=null ? btn_discuss : null;
	}
}
