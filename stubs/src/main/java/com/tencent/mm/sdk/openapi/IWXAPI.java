// Stand-in for the WeChat SDK's IWXAPI (billing service stand-in: no WeChat, no key; a request
// handed to it is never carried out, so a WeChat Pay order stays unpaid).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** false: the request did not reach WeChat (as a user cancel, nothing is paid or shared) */
	boolean sendReq(BaseReq req);
}
