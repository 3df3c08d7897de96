/*
 * Shows the wallet screen with the account balance and the number of coupons. fillView sets the
 * title and starts two independent requests: getData GETs the user account and writes the
 * formatted balance, and getCoupon POSTs the paged coupon query but reads only the total count.
 * Server error messages and network failures both end in a toast, through onError or directly.
 * onClick opens the balance screen or the coupon list, depending on which row was tapped.
 */
package com.torlavex.customer.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.MyCouponList;
import com.torlavex.customer.domain.UserAccountList;
import com.torlavex.customer.utils.NumberFormatUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 * 
 */
public class MyWallet extends BaseActivity implements View.OnClickListener {
	// 头部
	@ViewInject(R.id.head_title_tv)
	TextView head_title_tv;
	// 余额
	@ViewInject(R.id.my_wallet_balance_rl)
	RelativeLayout my_wallet_balance_rl;
	/**
	 * Receives the balance text formatted by NumberFormatUtil.
	 */
	@ViewInject(R.id.my_wallet_balance_count_tv)
	TextView my_wallet_balance_count_tv;
	// 代金券
	@ViewInject(R.id.my_wallet_express_voucher_rl)
	RelativeLayout my_wallet_express_voucher_rl;
	/**
	 * Receives the coupon total reported by the server.
	 */
	@ViewInject(R.id.my_wallet_express_voucher_count_tv)
	TextView my_wallet_express_voucher_count_tv;
	// 钱
	private double money;
	// 代金券数量
	private int mount;

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Injection must follow setContentView so the annotated ids resolve in the inflated
		// layout.
		setContentView(R.layout.activity_my_wallet);
		ViewUtils.inject(this);
	}

	protected void getData() {
		HttpUtils http = new HttpUtils();
		String orderList = URLS.USER_ACCOUNT;
		RequestParams params = MyApplication.getRequestParams();
		// Expiry 0 turns off response caching, so the balance is fetched from the server on every
		// call.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, orderList, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						// A response that parses to null is dropped without any message.
						if (result != null) {
							if (result.getCode() == 0) {
								String info = result.getData();
								UserAccountList userAccount = UserAccountList
										.parse(info);
								// The balance is stored in the money field and then shown using
								// NumberFormatUtil's decimal formatting.
								money = userAccount.getMoney();
								my_wallet_balance_count_tv
										.setText(String
												.valueOf(NumberFormatUtil.DecimalFormat(money)));
							} else {
								onError(result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						onError(getResources().getString(
								R.string.net_work_error));
					}
				});
	}
	
	/******网络错误处理******/

	protected void onError(String prompt) {
		// Shows the prompt as a toast.
		UIHelper.ToastMessage(mContext, prompt);
	}

	protected void getCoupon() {
		HttpUtils chttp = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		Map<String, Object> map = new HashMap<>();
		// Only the total from the response is used, so the page and size sent here do not affect
		// the count shown.
		map.put("pageNow", pageIndex);
		map.put("pageSize", Constant.PAGE_SIZE);
		chttp.configDefaultHttpCacheExpiry(0);
		String url = URLS.GET_ALL_COUPON + Util.mapToString(map);
		chttp.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(mContext,
								R.string.net_work_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result.getCode() == 0) {
								MyCouponList myCouponList = JSON.parseObject(
										result.getData(), MyCouponList.class);
								// getTotal is the count across all pages, not the number of rows
								// in this page.
								mount = myCouponList.getTotal();
								Log.d("tdk", "mount" + mount);
								// Both branches write the same digits, so a total of 0 shows "0"
								// and 7 shows "7".
								if(mount==0){
									my_wallet_express_voucher_count_tv.setText("0");
								}else{
									my_wallet_express_voucher_count_tv.setText(String
											.valueOf(mount));
								}	
							} else {
								onError(result.getMsg());
							}
						} catch (Exception e) {
						}
					}

				});
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
			// Chooses the screen from the id of the tapped row: balance or coupon list.
			switch (v.getId()) {
			case R.id.my_wallet_balance_rl:
				// 余额
				UIHelper.startActivity(mContext, Balance.class);
				break;
			case R.id.my_wallet_express_voucher_rl:
				// 代金券
				UIHelper.startActivity(mContext, MyExpressVoucherActivity.class);
				break;
			default:
				break;
			}
	}

	@Override
	public void fillView() {
		head_title_tv.setText(getResources().getString(R.string.my_wallet_title));
		// Both requests are sent one after another without waiting. Their callbacks update
		// separate views, so they may finish in either order.
		getData();// 获取余额
		getCoupon();
	}

	

}
