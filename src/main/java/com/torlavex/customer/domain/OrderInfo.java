/*
 * Models an express order in a second shape, filled the same way through fastjson by parse. It
 * adds area ids next to the area names, plus response counters that OrderBaseInfo lacks. Unlike
 * OrderBaseInfo, it holds Count, Fee, RealTotalWeight and OrderStatus as strings, so callers that
 * need numbers must convert them and deal with non-numeric text. The class only stores and returns
 * values; no method derives one field from another.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	/**
	 * Pinned so that serialized copies stay compatible across edits that keep the field set
	 * compatible.
	 */
	private static final long serialVersionUID = 1968700776702400656L;
	private String ExpressOrderId;
	private String CourierId;
	private String CourierName;
	private String Mobile;
	private String UserId;
	private String OrderNo;
	private String StartAreaId;
	private String StartAreaFullName;
	private String StartAreaDetail;
	private String EndAreaId;
	private String EndAreaFullName;
	private String EndAreaDetail;
	/**
	 * Stored exactly as received, so "3" and "3.0" stay distinct strings. No rounding or range
	 * check happens here.
	 */
	private String Count;
	/**
	 * WeightScope and PickType are int codes that stay 0 when the JSON omits them. What each value
	 * means is decided outside this class.
	 */
	private int WeightScope;
	private String TakeExpressTime;
	private String Fee;
	private String CreateTime;
	private String PayDateTime;
	private String RealTotalWeight;
	private String RealTakeDateTime;
	private String OrderStatus;
	private String PayType;
	private String PayStatus;
	/**
	 * The four counters are set independently and all read 0 until set. No sum or ordering between
	 * them is enforced here.
	 */
	private int PreResponseAll;
	private int ResponseNum;
	private int NoResponseNum;
	private int IgnoreNum;
	private String CompanyShortName;
	private int PickType;
	
	
	

	public int getPickType() {
		return PickType;
	}

	public void setPickType(int pickType) {
		PickType = pickType;
	}


	/**
	 * @return the courierName
	 */
	public String getCourierName() {
		return CourierName;
	}

	/**
	 * @param courierName the courierName to set
	 */
	public void setCourierName(String courierName) {
		CourierName = courierName;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return Mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCompanyShortName() {
		return CompanyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		CompanyShortName = companyShortName;
	}

	public String getExpressOrderId() {
		return ExpressOrderId;
	}

	public void setExpressOrderId(String expressOrderId) {
		ExpressOrderId = expressOrderId;
	}

	public String getCourierId() {
		return CourierId;
	}

	public void setCourierId(String courierId) {
		CourierId = courierId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getStartAreaId() {
		return StartAreaId;
	}

	public void setStartAreaId(String startAreaId) {
		StartAreaId = startAreaId;
	}

	public String getStartAreaFullName() {
		return StartAreaFullName;
	}

	public void setStartAreaFullName(String startAreaFullName) {
		StartAreaFullName = startAreaFullName;
	}

	public String getStartAreaDetail() {
		return StartAreaDetail;
	}

	public void setStartAreaDetail(String startAreaDetail) {
		StartAreaDetail = startAreaDetail;
	}

	public String getEndAreaId() {
		return EndAreaId;
	}

	public void setEndAreaId(String endAreaId) {
		EndAreaId = endAreaId;
	}

	public String getEndAreaFullName() {
		return EndAreaFullName;
	}

	public void setEndAreaFullName(String endAreaFullName) {
		EndAreaFullName = endAreaFullName;
	}

	public String getEndAreaDetail() {
		return EndAreaDetail;
	}

	public void setEndAreaDetail(String endAreaDetail) {
		EndAreaDetail = endAreaDetail;
	}

	/**
	 * Returns the text as received. A caller that parses it with Integer.parseInt gets
	 * NumberFormatException for empty or non-numeric text.
	 */
	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public int getWeightScope() {
		return WeightScope;
	}

	public void setWeightScope(int weightScope) {
		WeightScope = weightScope;
	}

	public String getTakeExpressTime() {
		return TakeExpressTime;
	}

	public void setTakeExpressTime(String takeExpressTime) {
		TakeExpressTime = takeExpressTime;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	public String getRealTotalWeight() {
		return RealTotalWeight;
	}

	public void setRealTotalWeight(String realTotalWeight) {
		RealTotalWeight = realTotalWeight;
	}

	public String getRealTakeDateTime() {
		return RealTakeDateTime;
	}

	public void setRealTakeDateTime(String realTakeDateTime) {
		RealTakeDateTime = realTakeDateTime;
	}

	/**
	 * Status is a string here, while OrderBaseInfo keeps the same property as an int. Moving a
	 * value between the two types needs an explicit conversion.
	 */
	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	public String getPayDateTime() {
		return PayDateTime;
	}

	public void setPayDateTime(String payDateTime) {
		PayDateTime = payDateTime;
	}

	public int getPreResponseAll() {
		return PreResponseAll;
	}

	public void setPreResponseAll(int preResponseAll) {
		PreResponseAll = preResponseAll;
	}

	public int getResponseNum() {
		return ResponseNum;
	}

	public void setResponseNum(int responseNum) {
		ResponseNum = responseNum;
	}

	public int getNoResponseNum() {
		return NoResponseNum;
	}

	public void setNoResponseNum(int noResponseNum) {
		NoResponseNum = noResponseNum;
	}

	public int getIgnoreNum() {
		return IgnoreNum;
	}

	public void setIgnoreNum(int ignoreNum) {
		IgnoreNum = ignoreNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Builds a new OrderInfo from JSON text through fastjson. Malformed JSON raises JSONException.
	 */
	public static OrderInfo parse(String Result) {
		return JSON.parseObject(Result, OrderInfo.class);
	}

	
	
}
