// Stand-in for the Weibo SDK's IWeiboHandler: the callback of the share result.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
