/*
 * Handles push broadcasts by dispatching on the action integer in the extras: 10001 carries a
 * message payload and 10002 carries the client id. Payloads are processed only while
 * MyApplication.login is true. Each payload is parsed into a Notification, and its business code
 * picks the reaction, from posting a notification that opens an order screen to flagging a login
 * conflict. Code 7 first fetches the order status over HTTP, and an asynchronous callback chooses
 * the screen from the reply.
 */
package com.torlavex.customer.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torlavex.customer.MyApplication;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.CompleteOrderDetailsActivity;
import com.torlavex.customer.activity.OrderPaymentDetailsActivity;
import com.torlavex.customer.activity.SelectCourier;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.Notification;
import com.torlavex.customer.utils.AppManager;
import com.torlavex.customer.utils.NotificationUtils;
import com.torlavex.customer.utils.SPUtils;
import com.torlavex.customer.utils.UIHelper;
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
 * 个推广播接收者
 * 
 */
public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * getOrderState sets these fields and its HTTP callback reads them later, so they hold the
	 * values from the most recent call.
	 */
	private Notification mNotification;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		// 透传消息
		case 10001:
			// Any exception while parsing or handling the payload is caught and printed, so the
			// receiver returns normally.
			try {
				if (MyApplication.login) {
					byte[] payload = bundle.getByteArray("payload");
					if (payload != null) {
						// The bytes are decoded with the platform's default charset.
						String data = new String(payload);
						Notification notification = Notification.parse(data);
						bundle = new Bundle();
						Log.i("推送业务类型", notification.getBizCode() + "");
						switch (notification.getBizCode()) {
						case 2:
							// For code 2 the message data is the order id, which is passed to
							// SelectCourier when the notification is tapped.
							Intent selectIntent = new Intent();
							selectIntent.setClass(context, SelectCourier.class);
							selectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							selectIntent.putExtra("ExpressOrderId", notification.getData().toString());
							PendingIntent selectPend = PendingIntent.getActivity(context, 0, selectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							NotificationUtils.sendNotification(context, notification.getContent(), selectPend, (int) System.currentTimeMillis());
							break;
						case 7:
							getOrderState(notification, context);
							break;
						case 8:
							// Code 8 opens CompleteOrderDetailsActivity for the order id in the
							// message data.
							bundle = new Bundle();
							bundle.putString("ExpressOrderId", notification.getData().toString());
							intent = new Intent();
							intent.setClass(context, CompleteOrderDetailsActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							PendingIntent mPend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							NotificationUtils.sendNotification(context, notification.getContent(), mPend, (int) System.currentTimeMillis());
							break;
						case 10:
							// 账号在其它设备登录
							SPUtils.put(context, "isConflict", true);
							// The conflict flag is saved in every case. The local broadcast is
							// sent only when the app is in the foreground, and return then ends
							// onReceive.
							if(AppManager.getAppManager().isRunningForeground(context)&&MyApplication.login){
								Intent broadcastIntent = new Intent(
										"com.torlavex.customer.isConflict");
								LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
								return;
							}
							break;
						case 11:
							// Code 11 posts a fixed success message that opens MenuActivity and
							// ignores the message content.
							Intent mintent = new Intent ();  
						    mintent.setClass (context,MenuActivity.class);  
						    mintent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);   
						    PendingIntent mPend1 = PendingIntent.getActivity (context , 0, mintent , PendingIntent.FLAG_UPDATE_CURRENT);
						    
						    NotificationUtils.sendNotification(context, "【召唤成功】 恭喜您,召唤快递员成功", mPend1, (int) System.currentTimeMillis());
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 获取ClientID
		case 10002:
			// Stores the client id in the static MyApplication.clientId.
			MyApplication.clientId = bundle.getString("clientid");
			break;
		default:
			break;
		}
	}

	// 获取订单当前状态
	private void getOrderState(Notification notification, Context context) {
		mNotification = notification;
		mContext = context;
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The order id comes from the notification data and is appended to the status URL after a
		// slash.
		String url = MessageFormat.format("{0}/{1}", URLS.GET_ORDER_STATUS, notification.getData().toString());

		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
						int payStatus = -1;
						try {
							JSONObject jsonObject = new JSONObject(validateResult.getData());
							orderStatus = jsonObject.getInt("OrderStatus");
							// If parsing fails partway, any status not yet set stays -1. For
							// example, OrderStatus 3 with no PayStatus leaves payStatus at -1.
							payStatus = jsonObject.getInt("PayStatus");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Status 4 suppresses the notification, and any other value, including -1
						// from a failed parse, posts it. PayStatus 3 opens
						// CompleteOrderDetailsActivity and anything else opens
						// OrderPaymentDetailsActivity, so OrderStatus 3 with PayStatus 1 opens the
						// payment screen.
						if (orderStatus != 4) {
							Bundle bundle = new Bundle();
							bundle.putString("ExpressOrderId", mNotification.getData().toString());
							Intent intent = new Intent();
							if (payStatus == 3) {
								intent.setClass(mContext, CompleteOrderDetailsActivity.class);
							} else {								
								intent.setClass(mContext, OrderPaymentDetailsActivity.class);
							}
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							PendingIntent mPend = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							NotificationUtils.sendNotification(mContext, mNotification.getContent(), mPend, (int) System.currentTimeMillis());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows a toast asking the user to retry.
				UIHelper.ToastMessage(mContext, "网络连接错误，请重试！");
			}
		});
	}
}
