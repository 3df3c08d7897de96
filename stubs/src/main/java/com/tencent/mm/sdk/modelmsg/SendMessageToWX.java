// Stand-in for the WeChat SDK's SendMessageToWX: the share request handed to IWXAPI.sendReq
// (the WXAPIFactory stand-in takes it and keeps the last one).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** 微信好友 */
		public static final int WXSceneSession = 0;
		/** 朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
