/*
 * Shows a finished express order. initData takes the order id from the intent, and initView binds
 * the text views. Every onResume sends a GET for that order, so the screen refreshes each time it
 * comes back to the front. When the reply has code 0, it is parsed into mExpressOrderFinished, the
 * courier id is saved, and upDataView fills the views with order number, time, pickup address,
 * courier and payment state.
 */
package com.torlavex.customer.activity;

import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.ExpressOrderFinished;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易订单详情
 */
public class FinishDetailActivity extends BaseActivity 
{	
	private String mexpressOrderId;
	/**
	 * Holds the courier id from the latest successful load; it stays empty until one arrives.
	 */
	private String  	courierID 			="";
	private TextView express_orderID_for_pay_tv;
	private TextView tv_express_createtime;
	private	TextView tv_pickup_address;
	private TextView tv_express_bill_number;	
	private	TextView order_call_phone_pay_tv;	
	private	TextView tv_express_payment_fee;	
	private	TextView tv_express_payment_fee_des;	
	private	TextView courier_name_pay_tv;		
	private	TextView courier_company_pay_tv;	
	private	TextView tv_express_rebate;	
	private	TextView payment_status_pay_tv;	
	private ExpressOrderFinished mExpressOrderFinished;
	private int payStatus;
	
	@Override
	public void initData() {
		// Throws when the intent has no extras, because getExtras then returns null.
		mexpressOrderId = getIntent().getExtras().getString("ExpressOrderId");
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_finish_detail);
		express_orderID_for_pay_tv = (TextView) findViewById(R.id.express_orderID_for_pay_tv);
		tv_express_createtime = (TextView) findViewById(R.id.tv_express_createtime);
		tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
		order_call_phone_pay_tv = (TextView) findViewById(R.id.order_call_phone_pay_tv);
		courier_name_pay_tv = (TextView) findViewById(R.id.courier_name_pay_tv);
		courier_company_pay_tv = (TextView) findViewById(R.id.courier_company_pay_tv);
		payment_status_pay_tv = (TextView) findViewById(R.id.payment_status_pay_tv);
	}

	@Override
	public void setListener() {


	}

	@Override
	public void fillView() {


		
	}
	@Override
	protected void onResume() {
		super.onResume();
    	getData();
	}
	

	private void getData() {
				
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The order id travels in the query part built by Util.mapToString and appended directly
		// to USER_GET_FINISHED_ORDER.
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("ExpressOrderId", mexpressOrderId);
		String url =URLS.USER_GET_FINISHED_ORDER+ Util.mapToString(map);
	
		http.send(HttpRequest.HttpMethod.GET, url, params,
			new RequestCallBack<String>() {
			
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The try also covers upDataView, so a bad field in the order, such as a
					// non-numeric pay status, leaves the screen unchanged with no message.
					try {
						MessageResult result = MessageResult.parse(responseInfo.result);
					
						if (result != null) {
							if (result.getCode() == 0) {
								String info = result.getData();								
								mExpressOrderFinished = ExpressOrderFinished.parse(info);
								courierID = mExpressOrderFinished.getCourierId();
								
								upDataView();
								
							}
							else 
							{
								// A non-zero code only shows the server's message; the views keep
								// any earlier data.
								UIHelper.ToastMessage(mContext,result.getMsg());
							}
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					 UIHelper.ToastMessage(mContext,R.string.net_work_error);
				}

			
			});											
	}
	
	/**
	 * 灌入页面
	 */
	protected void upDataView()
	{
		express_orderID_for_pay_tv.setText("单号" + mExpressOrderFinished.getOrderNo());
		tv_express_createtime.setText(DateUtil.getShortDate(mExpressOrderFinished.getCreateTime()));
		// Slashes are dropped from the area path before the detail is appended: "A/B/C" and "Room
		// 5" show as "ABCRoom 5".
		tv_pickup_address.setText(mExpressOrderFinished.getStartAreaFullName().replace("/", "")
				+ mExpressOrderFinished.getStartAreaDetail());
		courier_name_pay_tv.setText(mExpressOrderFinished.getCourierName());
		courier_company_pay_tv.setText(mExpressOrderFinished.getCompanyShortName());
		// 支付状态3为已付款
		payStatus = Integer.valueOf(mExpressOrderFinished.getPayStatus());
		payment_status_pay_tv.setText(payStatus == 3 ? "已完成" : "待付款");
	}
	
}
