/*
 * Shows the coupon instructions page: initData sets the inherited path before fillView loads it,
 * then sets the title.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseWebActivity;
import com.torlavex.customer.URLS;

/**
 * 快递券使用说明
 */
public class CouponInstructionsActivity extends BaseWebActivity {

	@Override
	public void initData() {
		super.initData();
		path = URLS.USER_TICKET_INSTRUCTIONS;
	}

	@Override
	public void fillView() {
		super.fillView();
		head_title_tv.setText("快递券使用说明");
	}
}
