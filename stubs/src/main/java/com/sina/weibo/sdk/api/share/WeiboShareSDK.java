// Stand-in for the Weibo SDK's WeiboShareSDK: gives an IWeiboShareAPI that finds no Weibo client
// (the sign-in and share service is not rebuilt), so nothing is ever shared. A result intent that
// carries the SDK's extras (_weibo_resp_errcode, _weibo_resp_errstr) still reaches the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	static final String ERR_CODE = "_weibo_resp_errcode";
	static final String ERR_MSG = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return appKey != null && !appKey.isEmpty();
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE) || handler == null) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(ERR_CODE, 2);
				resp.errMsg = intent.getStringExtra(ERR_MSG);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
