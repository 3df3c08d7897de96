/*
 * fastjson bean holding the WeChat Pay order parameters. parse maps the response data onto the
 * setters, and the getters supply the values that are copied into the payment request.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

/**
 * 微信支付下单参数（USER_PAYMENT 微信渠道返回的 data），填入 PayReq 调起微信支付
 */
public class WXPay {

	private String appid;
	// 商户号
	private String partnerId;
	// 预支付订单号
	private String prepayid;
	// 固定值 Sign=WXPay
	private String Package;
	private String noncestr;
	// 十位的时间戳
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	/**
	 * The field is capitalised because package is a reserved word in Java and cannot name a field;
	 * the accessors carry the property name Package.
	 */
	public String getPackage() {
		return Package;
	}

	public void setPackage(String aPackage) {
		Package = aPackage;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Null for empty or unparsable data, which the callers check.
	 */
	public static WXPay parse(String result) {
		try {
			return JSON.parseObject(result, WXPay.class);
		} catch (Exception e) {
			return null;
		}
	}
}
