/*
 * Describes one coupon as read from JSON by parse through fastjson: its ids and code, the
 * receiving user, the face value, validity data and two int status fields. It only stores values,
 * and nothing here checks that ValidStartTime comes before ValidEndTime or relates ValidTime to
 * them.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2420423278519810143L;

    private String CouponId;

    private String CouponCode;

    private String CouponConfigId;

    private String ReceiveUserId;

    /**
     * CouponDenomination is an int, so it holds whole numbers only, and an absent key leaves it at
     * 0.
     */
    private int CouponDenomination;

    /**
     * ValidTime is an int beside two text times, and the class computes nothing from them.
     */
    private int ValidTime;

    private String ValidStartTime;

    private String ValidEndTime;

    /**
     * ReceiveTime, like the validity times, is kept as unparsed text.
     */
    private String ReceiveTime;

    /**
     * CouponStatus and IsActive are ints rather than booleans, so any number can be stored, and a
     * missing key leaves 0, which cannot be told apart from an explicit 0.
     */
    private int CouponStatus;

    private int IsActive;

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

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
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

    public int getValidTime() {
        return ValidTime;
    }

    public void setValidTime(int validTime) {
        ValidTime = validTime;
    }

    public String getValidEndTime() {
        return ValidEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        ValidEndTime = validEndTime;
    }

    public String getReceiveUserId() {
        return ReceiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        ReceiveUserId = receiveUserId;
    }

    public static CouponInfo parse(String result) {
        return JSON.parseObject(result, CouponInfo.class);
    }
}
