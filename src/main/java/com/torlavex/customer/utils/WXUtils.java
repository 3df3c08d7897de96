/*
 * Shares a web link to WeChat through one lazily created instance. That instance keeps the
 * application context and an API object registered with the app id from SysConfig. wechatShare
 * builds a webpage message and sends it to a chat or to the timeline.
 */
package com.torlavex.customer.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：把网页链接分享给微信好友或朋友圈
 */
public class WXUtils {

	private static WXUtils instance;
	private final Context context;
	private final IWXAPI api;

	private WXUtils(Context context) {
		// The application context is kept so the shared instance does not hold an activity.
		this.context = context.getApplicationContext();
		String appId = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_WX_APP_ID.getValue());
		api = WXAPIFactory.createWXAPI(this.context, appId);
		api.registerApp(appId);
	}

	public static synchronized WXUtils getInstance(Context context) {
		if (instance == null) {
			instance = new WXUtils(context);
		}
		return instance;
	}

	/**
	 * 分享网页
	 *
	 * @param flag        0 分享给微信好友，1 分享到朋友圈
	 * @param url         网页地址
	 * @param title       标题
	 * @param description 描述
	 */
	public void wechatShare(int flag, String url, String title, String description) {
		// Without the client installed nothing is sent and a toast explains why.
		if (!api.isWXAppInstalled()) {
			UIHelper.ToastMessage(context, "您还未安装微信客户端，无法分享");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any flag other than 0 goes to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		// 微信没有接收请求时提示未分享
		if (!api.sendReq(req)) {
			UIHelper.ToastMessage(context, "分享失败，请稍后重试");
		}
	}
}
