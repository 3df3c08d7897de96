// Stand-in for the Weibo SDK's IWeiboShareAPI: share requests to the Weibo client and the results
// it returns in an intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	/** false: the request did not reach the Weibo client, nothing was shared */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	/** Hands the share result an intent of the Weibo client carries to the handler; false: none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
