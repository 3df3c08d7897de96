/*
 * Web screen that sets BaseWebActivity's path to the pilot-area URL in initData and sets the page
 * title in fillView.
 */
package com.torlavex.customer.activity;

import com.torlavex.customer.BaseWebActivity;
import com.torlavex.customer.URLS;

public class PilotAreaActivity extends BaseWebActivity {

    @Override
    public void initData() {
        super.initData();
        path = URLS.MICRO_PILOT_AREA;
    }

    @Override
    public void fillView() {
        super.fillView();
        head_title_tv.setText("试点地址");
    }

    
    
}
