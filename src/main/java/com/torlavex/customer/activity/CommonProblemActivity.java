/*
 * Shows the common questions web page: path is set to URLS.MICRO_PROBLEM after the base class's
 * initData, so the base setup can't overwrite it, and the screen is given its title.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseWebActivity;
import com.torlavex.customer.URLS;

public class CommonProblemActivity extends BaseWebActivity{

	@Override
	public void initData() {
		super.initData();
		path = URLS.MICRO_PROBLEM;
	}

	@Override
	public void fillView() {
		super.fillView();
		head_title_tv.setText("常见问题");
	}
	
	
	
}
