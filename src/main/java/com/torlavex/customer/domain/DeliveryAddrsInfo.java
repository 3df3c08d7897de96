/*
 * Carries the sender and receiver contact details of one delivery address record, tied to its
 * express order through ExpressOrderId. It is a plain serializable bean: each private field is
 * read and written only through its getter and setter pair. There are no checks, defaults or
 * derived values, so every field stays null until it is set.
 */
package com.torlavex.customer.domain;

import java.io.Serializable;

public class DeliveryAddrsInfo implements Serializable
{
	/**
	 * Record key of this address row; ExpressOrderId below points at the order it belongs to, the
	 * same key that ExpressBill and the order beans carry.
	 */
	private String OrderDeliveryAddressId;
	private String ExpressOrderId;
	
	/**
	 * Sender fields and receiver fields are independent of each other; nothing requires both sides
	 * to be filled or checks a mobile number's format.
	 */
	private String SenderMobile;
	private String SenderName;
	private String SendAddress;
	
	private String ReceiverName;
	private String ReceiverMobile;
	private String ReceiveAddress;
	
	/**
	 * Kept as raw text exactly as supplied; no date parsing or format check happens here.
	 */
	private String CreateTime;

    /**
     * 物流订单详情->id
     * @return
     */
    public String getOrderDeliveryAddressId() {
        return OrderDeliveryAddressId;
    }

    public void setOrderDeliveryAddressId(String orderDeliveryAddressId) {
        OrderDeliveryAddressId = orderDeliveryAddressId;
    }

    /**
     * 物流订单id
     * @return
     */
    public String getExpressOrderId() {
        return ExpressOrderId;
    }

    public void setExpressOrderId(String expressOrderId) {
        ExpressOrderId = expressOrderId;
    }

    /**
     * 寄件人电话
     * @return
     */
    public String getSenderMobile() {
        return SenderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        SenderMobile = senderMobile;
    }

    /**
     * 寄件人姓名
     * @return
     */
    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    /**
     * 寄件人地址
     * @return
     */
    public String getSendAddress() {
        return SendAddress;
    }

    public void setSendAddress(String sendAddress) {
        SendAddress = sendAddress;
    }

    /**
     * 收件人姓名
     * @return
     */
    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    /**
     * 收件人电话
     * @return
     */
    public String getReceiverMobile() {
        return ReceiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        ReceiverMobile = receiverMobile;
    }

    /**
     * 收件人地址
     * @return
     */
    public String getReceiveAddress() {
        return ReceiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        ReceiveAddress = receiveAddress;
    }

    /**
     * 记录创建时间
     * @return
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
