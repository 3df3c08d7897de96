/*
 * Shares a fixed title, text, link and image resource to the Weibo client through the SDK.
 * sendMessage checks that the client is installed, registers the app, puts the selected parts into
 * one multi-part message and sends it. It shows a toast when the client is missing or the send is
 * refused.
 */
package com.torlavex.customer.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

/**
 * 新浪微博分享：文字、图片和网页链接；分享结果由微博客户端回调 IWeiboHandler.Response
 */
public class WBShareUtil {

	private final Activity activity;
	private final IWeiboShareAPI weiboShareAPI;
	private final String title;
	private final String content;
	private final String url;
	private final int imageResId;

	public WBShareUtil(Activity activity, IWeiboShareAPI weiboShareAPI, String title, String content, String url,
			int imageResId) {
		this.activity = activity;
		this.weiboShareAPI = weiboShareAPI;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageResId = imageResId;
	}

	/**
	 * 发送微博。音乐、视频、声音不在分享内容中，对应参数不起作用。
	 */
	public void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
			boolean hasVideo, boolean hasVoice) {
		if (!weiboShareAPI.isWeiboAppInstalled()) {
			UIHelper.ToastMessage(activity, "您还未安装微博客户端，无法分享");
			return;
		}
		weiboShareAPI.registerApp();
		WeiboMultiMessage message = new WeiboMultiMessage();
		if (hasText) {
			TextObject text = new TextObject();
			// The link is appended to the text, so text-only shares still carry it.
			text.text = content + " " + url;
			message.textObject = text;
		}
		if (hasImage) {
			ImageObject image = new ImageObject();
			// The image is decoded from the resource anew on each send.
			image.setImageObject(BitmapFactory.decodeResource(activity.getResources(), imageResId));
			message.imageObject = image;
		}
		if (hasWebpage) {
			WebpageObject webpage = new WebpageObject();
			webpage.title = title;
			webpage.description = content;
			webpage.actionUrl = url;
			message.mediaObject = webpage;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		// false means the request could not be handed to the client.
		if (!weiboShareAPI.sendRequest(activity, request)) {
			UIHelper.ToastMessage(activity, "分享失败，请稍后重试");
		}
	}
}
