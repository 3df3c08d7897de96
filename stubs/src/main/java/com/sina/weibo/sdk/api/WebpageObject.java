// Stand-in for the Weibo SDK's WebpageObject: the linked page of a Weibo share.
package com.sina.weibo.sdk.api;

public class WebpageObject {
	public String title;
	public String description;
	public String actionUrl;
}
