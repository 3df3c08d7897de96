/*
 * Shows the parcel detail screen by setting the activity_express_single_details layout; its other
 * hooks do nothing.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.R;

/**
 * 包裹详情
 */
public class ExpressSingleDetailsActivity extends BaseActivity 
{

	@Override
	public void initData() {
		
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_express_single_details);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void fillView() {
		
	}

}
