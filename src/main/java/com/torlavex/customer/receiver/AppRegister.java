/*
 * On receiving its broadcast, reads the WeChat app id from the system configuration and registers
 * it with an IWXAPI instance created for the receiving context.
 */
package com.torlavex.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册接收者：接收微信注册应用程序提示接收广播并，向微信注册应用程序的标识ID。
 *
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//注册appid
		String wxAppID = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_WX_APP_ID.getValue());
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(wxAppID);
	}
}
