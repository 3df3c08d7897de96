/*
 * Adds the count of all coupons to the inherited page list; the count is set through setTotal just
 * as the list is set through setList.
 */
package com.torlavex.customer.domain;

/**
 * 我的快递券分页（GET_ALL_COUPON 返回的 data：{"Total":n,"List":[CouponInfo...]}），
 * Total 为全部快递券的张数，List 为当前页。
 */
public class MyCouponList extends CouponList {

	private static final long serialVersionUID = 1L;

	private int Total;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}
}
