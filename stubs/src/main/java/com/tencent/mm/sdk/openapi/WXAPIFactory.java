// Stand-in for the WeChat SDK's WXAPIFactory: gives an IWXAPI that registers the app id and
// reports WeChat as present. A share request is taken (the last one is kept in `shared`); any
// other request is not handed on: sendReq answers false, so nothing is paid (the result a user
// cancel gives) and the app's order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	/** the last share request WeChat took */
	public static SendMessageToWX.Req shared;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return id != null && !id.isEmpty();
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof SendMessageToWX.Req) {
					shared = (SendMessageToWX.Req) req;
					return true;
				}
				return false;
			}
		};
	}
}
