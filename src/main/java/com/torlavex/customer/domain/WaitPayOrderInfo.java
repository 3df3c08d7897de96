/*
 * Extends the CompleteOrderInfo record with the coupon attached to an order awaiting payment.
 * parse targets this subclass, so the inherited properties and the nested coupon come from one
 * JSON text. Coupon is an inner class holding the coupon's ids, status codes, denomination and
 * validity times as plain stored values.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class WaitPayOrderInfo extends CompleteOrderInfo implements Serializable {
	/**
	 * This field has the same name as the inner type Coupon. In declarations the name refers to
	 * the type; in expressions it refers to this field.
	 */
	private Coupon Coupon;

	/**
	 * @return the {@link Coupon} coupon
	 */
	public Coupon getCoupon() {
		return Coupon;
	}

	/**
	 * @param coupon
	 *            the {@link Coupon} to set
	 */
	public void setCoupon(Coupon coupon) {
		Coupon = coupon;
	}

	/**
	 * Parses through fastjson with this subclass as the target, so inherited and coupon properties
	 * are filled in one pass. A missing Coupon key leaves getCoupon() returning null.
	 */
	public static WaitPayOrderInfo parse(String Result) {
		return JSON.parseObject(Result, WaitPayOrderInfo.class);
	}

	/**
	 * A non-static inner class, so each Coupon holds a hidden reference to a WaitPayOrderInfo.
	 * Code outside this class needs an existing order to create one, as order.new Coupon().
	 * Serializing a Coupon with Java serialization also writes that enclosing order.
	 */
	public class Coupon implements Serializable {
		private String CouponId;
		/**
		 * CouponStatus and IsActive are int codes whose meanings are not defined here. IsActive is
		 * an int rather than a boolean, and reads 0 when absent.
		 */
		private int CouponStatus;
		private int IsActive;
		/**
		 * The denomination is a whole int, and no currency unit or scale is recorded with it.
		 */
		private int CouponDenomination;
		private String CouponConfigId;
		private String ExpressOrderId;
		private String ReceiveUserId;
		/**
		 * The time fields are stored as strings. Nothing here checks that ValidStartTime comes
		 * before ValidEndTime, or relates ValidTime to either.
		 */
		private String ReceiveTime;
		private String ValidStartTime;
		private String ValidEndTime;
		private String ValidTime;
		private String CouponCode;

		/**
		 * @return the couponId
		 */
		public String getCouponId() {
			return CouponId;
		}

		/**
		 * @param couponId
		 *            the couponId to set
		 */
		public void setCouponId(String couponId) {
			CouponId = couponId;
		}

		public int getCouponStatus() {
			return CouponStatus;
		}

		public void setCouponStatus(int couponStatus) {
			CouponStatus = couponStatus;
		}

		public int getIsActive() {
			return IsActive;
		}

		public void setIsActive(int isActive) {
			IsActive = isActive;
		}

		public int getCouponDenomination() {
			return CouponDenomination;
		}

		public void setCouponDenomination(int couponDenomination) {
			CouponDenomination = couponDenomination;
		}

		public String getCouponConfigId() {
			return CouponConfigId;
		}

		public void setCouponConfigId(String couponConfigId) {
			CouponConfigId = couponConfigId;
		}

		public String getExpressOrderId() {
			return ExpressOrderId;
		}

		public void setExpressOrderId(String expressOrderId) {
			ExpressOrderId = expressOrderId;
		}

		public String getReceiveTime() {
			return ReceiveTime;
		}

		public void setReceiveTime(String receiveTime) {
			ReceiveTime = receiveTime;
		}

		public String getValidStartTime() {
			return ValidStartTime;
		}

		public void setValidStartTime(String validStartTime) {
			ValidStartTime = validStartTime;
		}

		public String getCouponCode() {
			return CouponCode;
		}

		public void setCouponCode(String couponCode) {
			CouponCode = couponCode;
		}

		/**
		 * @return the validTime
		 */
		public String getValidTime() {
			return ValidTime;
		}

		/**
		 * @param validTime
		 *            the validTime to set
		 */
		public void setValidTime(String validTime) {
			ValidTime = validTime;
		}

		/**
		 * @return the validEndTime
		 */
		public String getValidEndTime() {
			return ValidEndTime;
		}

		/**
		 * @param validEndTime
		 *            the validEndTime to set
		 */
		public void setValidEndTime(String validEndTime) {
			ValidEndTime = validEndTime;
		}

		/**
		 * @return the receiveUserId
		 */
		public String getReceiveUserId() {
			return ReceiveUserId;
		}

		/**
		 * @param receiveUserId
		 *            the receiveUserId to set
		 */
		public void setReceiveUserId(String receiveUserId) {
			ReceiveUserId = receiveUserId;
		}
	}
}
