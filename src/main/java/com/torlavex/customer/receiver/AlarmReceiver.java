/*
 * Handles an alarm broadcast for a courier pickup order. It reads the order from the intent, asks
 * the server for the order's current status, and posts a pickup notification only when that status
 * is 2. The HTTP call runs asynchronously through HttpUtils, and the success callback reads the
 * context field that onReceive stored.
 */
package com.torlavex.customer.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.WaitTakeDetailActivity;
import com.torlavex.customer.domain.CallCourier;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.NotificationUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取件提醒
 *
 */
public class AlarmReceiver extends BroadcastReceiver{

	public CallCourier info;
	public Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {  
		//获取叫快递员订单信息
		info = (CallCourier) (intent.getExtras().get("info"));
		this.context = context;
		//获取订单当前状态
		getOrderState(info,context,intent);
	} 
	
	// 获取订单当前状态，状态为2时发送取件通知
	private void getOrderState(final CallCourier info,final Context context,final Intent intent) {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The status URL is the base address, a slash, then the order's ExpressOrderId.
		String url = MessageFormat.format("{0}/{1}", URLS.GET_ORDER_STATUS, info.getExpressOrderId());
		
		http.send(HttpRequest.HttpMethod.GET,
				url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult validateResult = MessageResult.parse(responseInfo.result);
						if (validateResult != null) {
							if (validateResult.getCode() == 0) {
								int orderStatus = -1;
								try {
									JSONObject jsonObject = new JSONObject(validateResult.getData());
									// If the data is not JSON or lacks OrderStatus, the value
									// stays -1 and no notification is posted.
									orderStatus = jsonObject.getInt("OrderStatus");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (orderStatus == 2) {
									// 取件通知
									Bundle bundle = new Bundle();
									bundle.putString("ExpressOrderId", info.getExpressOrderId());
									Intent intent = new Intent();
									intent.putExtras(bundle);
									intent.setClass(context, WaitTakeDetailActivity.class);
									// Tapping the notification opens WaitTakeDetailActivity with
									// the same ExpressOrderId.
									PendingIntent mPend = PendingIntent.getActivity(
											context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
									String orderNo = info.getOrderNo();
									String msg = MessageFormat.format("【取件通知】快递员即将前来取件，请您做好相应寄件准备。单号{0}，点击查看。", orderNo);
									// The notification id is the current time truncated to int, so
									// successive notifications normally get distinct ids rather
									// than replacing each other.
									NotificationUtils.sendNotification(AlarmReceiver.this.context, msg, mPend, (int) System.currentTimeMillis());
								}
							}
						} 
					}

					// Network failures are dropped silently: nothing is posted and no retry is
					// made.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

}
