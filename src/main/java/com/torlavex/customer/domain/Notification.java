/*
 * fastjson bean for a push payload; parse maps the business code, display text and data onto the
 * setters, and a missing BizCode stays 0.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 个推透传消息：业务类型、提示内容和业务数据（如订单编号）
 */
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;
	private int BizCode;
	private String Content;
	/**
	 * Typed as Object because the shape of the data depends on BizCode, so callers must check or
	 * convert it themselves.
	 */
	private Object Data;

	/**
	 * 业务类型：2 有快递员接单，7 订单状态变化，8 订单完成，10 账号在其它设备登录，11 召唤成功
	 */
	public int getBizCode() {
		return BizCode;
	}

	public void setBizCode(int bizCode) {
		BizCode = bizCode;
	}

	/**
	 * 通知栏显示的内容
	 */
	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * 业务数据，订单类消息为订单编号
	 */
	public Object getData() {
		return Data;
	}

	public void setData(Object data) {
		Data = data;
	}

	public static Notification parse(String result) {
		return JSON.parseObject(result, Notification.class);
	}
}
