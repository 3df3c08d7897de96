/*
 * Shows the order-detail layout for an unpaid order under the title 订单详情 and loads no data of its
 * own.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;

/*
 *待付款订单详情   
 */
public class WaitPaymentActivity extends BaseActivity {

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_wait_payment);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_title_tv.setText("订单详情");
	}

}
