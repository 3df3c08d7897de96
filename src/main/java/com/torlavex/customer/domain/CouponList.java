/*
 * fastjson bean for the list of usable coupons; parse maps the JSON text onto the List property
 * through its setter.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可用快递券列表（GET_USABLE_COUPON 返回的 data：{"List":[CouponInfo...]}）
 */
public class CouponList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The field shares its name with java.util.List. Java keeps type names and variable names
	 * apart, so List<CouponInfo> in the signatures still means the interface.
	 */
	private List<CouponInfo> List = new ArrayList<CouponInfo>();

	/**
	 * Never null: a missing "List" key gives an empty list.
	 */
	public List<CouponInfo> getList() {
		return List;
	}

	public void setList(List<CouponInfo> list) {
		List = list == null ? new ArrayList<CouponInfo>() : list;
	}

	public static CouponList parse(String result) {
		return JSON.parseObject(result, CouponList.class);
	}
}
