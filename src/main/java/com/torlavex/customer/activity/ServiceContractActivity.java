/*
 * Shows the service agreement in the shared web screen: initData sets path to
 * URLS.MICRO_SERVICE_AGREEMENT after the base setup, and fillView sets the title.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseWebActivity;
import com.torlavex.customer.URLS;

public class ServiceContractActivity extends BaseWebActivity {

    @Override
    public void initData() {
        super.initData();
        path = URLS.MICRO_SERVICE_AGREEMENT;
    }

    @Override
    public void fillView() {
        super.fillView();
        head_title_tv.setText("服务协议");
    }
}
