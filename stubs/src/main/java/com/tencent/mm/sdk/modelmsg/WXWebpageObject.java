// Stand-in for the WeChat SDK's WXWebpageObject: the web page (its address) a share message carries.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
