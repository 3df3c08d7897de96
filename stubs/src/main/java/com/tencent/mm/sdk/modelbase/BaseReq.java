// Stand-in for the WeChat SDK's BaseReq: the base of the requests an app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
