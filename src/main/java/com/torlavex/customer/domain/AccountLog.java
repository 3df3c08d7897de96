/*
 * Holds one account log entry as a plain data holder: each field is read and written through its
 * getter and setter, and the static parse builds an instance from JSON text with fastjson. Nothing
 * is checked or derived here, so every value is exactly what the parsed text or a setter supplied.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

public class AccountLog {

    private String AccountLogId;

    private String TranNo;

    private String OrderNo;

    private String AccountId;

    private String AccountName;

    private String TranType;

    private String TranTypeDesc;

    /**
     * TranAmount and AccountBal are floats, which keep about seven significant digits, so
     * 12345678.9 is stored as 12345679 and decimal fractions such as 0.1 are not exact.
     */
    private float TranAmount;

    private float AccountBal;

    /**
     * CreateTime and OpDateTime stay as text, and no date parsing or format check happens here.
     */
    private String CreateTime;

    private String OpDateTime;

    public String getTranTypeDesc() {
        return TranTypeDesc;
    }

    public void setTranTypeDesc(String tranTypeDesc) {
        TranTypeDesc = tranTypeDesc;
    }

    public String getAccountLogId() {
        return AccountLogId;
    }

    public void setAccountLogId(String accountLogId) {
        AccountLogId = accountLogId;
    }

    public String getTranNo() {
        return TranNo;
    }

    public void setTranNo(String tranNo) {
        TranNo = tranNo;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getTranType() {
        return TranType;
    }

    public void setTranType(String tranType) {
        TranType = tranType;
    }

    public float getTranAmount() {
        return TranAmount;
    }

    public void setTranAmount(float tranAmount) {
        TranAmount = tranAmount;
    }

    public float getAccountBal() {
        return AccountBal;
    }

    public void setAccountBal(float accountBal) {
        AccountBal = accountBal;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getOpDateTime() {
        return OpDateTime;
    }

    public void setOpDateTime(String opDateTime) {
        OpDateTime = opDateTime;
    }

    /**
     * Hands the text to fastjson's parseObject, which creates a new AccountLog and fills it from
     * the matching JSON keys; malformed text makes fastjson throw a JSONException instead of
     * returning a partly filled object.
     */
    public static AccountLog parse(String result) {
        return JSON.parseObject(result, AccountLog.class);
    }
}
