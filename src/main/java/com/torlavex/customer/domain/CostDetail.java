/*
 * Holds the cost figures of an order as a plain serializable data holder with no parse method:
 * fees come as text, the coupon amount as a float and the pick type as an int.
 */
package com.torlavex.customer.domain;

import java.io.Serializable;

public class CostDetail implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1227209206703081792L;

    /**
     * Fee and ServiceAmount are text while UsedCouponAmount is a float, so combining them needs
     * parsing first; for example, Float.parseFloat("20") minus 5.5 gives 14.5.
     */
    private String Fee;

    private String ServiceAmount;

    private float UsedCouponAmount;

    private int PickType;

    private String PayType;

    public String getFee() {
        return Fee;
    }

    public void setFee(String fee) {
        Fee = fee;
    }

    public String getServiceAmount() {
        return ServiceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        ServiceAmount = serviceAmount;
    }

    public float getUsedCouponAmount() {
        return UsedCouponAmount;
    }

    public void setUsedCouponAmount(float usedCouponAmount) {
        UsedCouponAmount = usedCouponAmount;
    }

    public int getPickType() {
        return PickType;
    }

    public void setPickType(int pickType) {
        PickType = pickType;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }
}
