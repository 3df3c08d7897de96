// Stand-in for the Weibo SDK's BaseResponse: the result of a share the Weibo client reports
// (errCode 0 sent, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
