/*
 * Confirms a cash payment for an order. The channel number, fee and order id arrive as intent
 * extras, and the channel name and fee are shown. The payment button posts TradeType 1, the order
 * id and the channel value to the payment endpoint. The button stays disabled while a request is
 * open, and the loading dialog is dismissed on either reply. A code 0 reply closes the screen with
 * RESULT_OK, state 3 and the order id; any other code shows the server's message.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.SysEnums;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CashPayActivity extends BaseActivity {
	private TextView tv_payment_channel;
	private TextView payment_amount_detail_tv;
	private Button btnPayment;

	/**
	 * Mapped from the ChannelNo extra; initView reads its name and confirmPayment its value, so
	 * initData must run before both.
	 */
	private SysEnums.EnumPayChannel payChannel;
	private String fee;
	private String orderId;

	@Override
	public void initData() {
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, and the next line then throws.
		Bundle bundle = intent.getExtras();
		String channelNo = bundle.getString("ChannelNo");
		payChannel = SysEnums.EnumPayChannel.getEnum(channelNo);
		fee = bundle.getString("Fee");
		orderId = bundle.getString("OrderId");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_cash_pay);

		tv_payment_channel = (TextView) findViewById(R.id.tv_payment_channel);
		payment_amount_detail_tv = (TextView) findViewById(R.id.payment_amount_detail_tv);
		btnPayment = (Button) findViewById(R.id.btnPayment);

		tv_payment_channel.setText(payChannel.getName());
		payment_amount_detail_tv.setText(fee);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void fillView() {
		head_title_tv.setText("支付快递费");
		head_right_problem_tv.setVisibility(View.VISIBLE);
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.head_right_problem_tv:
			UIHelper.startActivity(mContext, UsingHelp.class);
			break;
		case R.id.btnPayment:
			confirmPayment();
			break;

		}
	}

	private void confirmPayment() {
		// Disabled so that repeated taps send no second request; a reply or a failure enables it
		// again.
		btnPayment.setEnabled(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("TradeType", "1");
		params.addBodyParameter("OrderId", orderId);
		params.addBodyParameter("ChannelNo", payChannel.getValue());
		http.send(HttpRequest.HttpMethod.POST, URLS.USER_PAYMENT, params,
				new RequestCallBack<String>() {
					public void onStart() {
						super.onStart();
						CashPayActivity.this.loadIng("加载中...", false);
					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							btnPayment.setEnabled(true);
							// A null result shows nothing; a parse exception shows the network
							// error, after the button has already been enabled again.
							MessageResult result = MessageResult.parse(responseInfo.result);
							if (result !=null) {
								if (result.getCode()!=0) {
									UIHelper.ToastMessage(mContext, result.getMsg());
								}else{
									String data=result.getData();
									cashPay(data);
								}
							}
						} catch (Exception e) {
							UIHelper.ToastMessage(mContext, R.string.net_work_error);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						btnPayment.setEnabled(true);
						UIHelper.ToastMessage(mContext, R.string.net_work_error);
					}
				});
	}

	/**
	 * Ignores paymentData: a code 0 reply shows a toast and closes the screen with the paid state.
	 */
	private void cashPay(String paymentData) {
		UIHelper.ToastMessage(mContext, "操作成功");
		goBack();
	}
	
	private void goBack() {
		Bundle bundle = new Bundle();
		// The caller receives state 3 and the order id in the RESULT_OK data.
		bundle.putInt("state", 3);
		bundle.putString("ExpressOrderId", orderId);
		setResult(RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}

}
