/*
 * Holds an express order's route, parcel counts, carrier and courier contact, status and pickup
 * type, but, unlike ExpressOrderFinished, no fee, payment or rating fields. parse turns JSON text
 * into an instance through fastjson and the setters. The getters return values unchanged, and
 * nothing is validated or derived.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressOrderSelected implements Serializable
{
	/**
	 * Fixed stream version id; keep it while serialized instances must stay readable.
	 */
	private static final long serialVersionUID = -4811957923100864742L;
	private String ExpressOrderId;
	private String OrderNo;
	
	private String StartAreaFullName;
	private String StartAreaDetail;
	private String EndAreaFullName;
	private String EndAreaDetail;
	
	/**
	 * Count and RealCount are independent ints; each reads 0 when absent from the JSON, which
	 * cannot be told apart from a real zero.
	 */
	private int Count;
	/**
	 * WeightScope is an int, matching ExpressOrderFinished but not ExpressOrderInfo, where it is
	 * text.
	 */
	private int WeightScope;
	private String OrderStatus;
	/**
	 * TakeExpressTime and CreateTime are raw text; no date parsing or ordering check happens here.
	 */
	private String TakeExpressTime;
	
	/**
	 * The carrier and courier fields stay null unless they are set or present in the parsed JSON.
	 */
	private String CompanyName;		//快递公司名称
	private String CompanyShortName;//快递公司简称
	private String CourierId;		//快递员编号
	private String CourierName;
	private String CourierMobile;	//快递员联系电话
	private int RealCount;
	private String CreateTime;
	/**
	 * The int default of 0 stands for an unset pickup type, outside the values 1 and 2 that the
	 * getter comment names.
	 */
	private int PickType;

	/**
	 * 下单时间
	 * @return
	 */
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * 获取取件类别，1.取派件 2.自行送件
	 * @return
	 */
	public int getPickType() {
		return PickType;
	}
	public void setPickType(int pickType) {
		PickType = pickType;
	}

	public String getExpressOrderId() {
		return ExpressOrderId;
	}
	public void setExpressOrderId(String expressOrderId) {
		ExpressOrderId = expressOrderId;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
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
	
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getWeightScope() {
		return WeightScope;
	}
	public void setWeightScope(int weightScope) {
		WeightScope = weightScope;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getTakeExpressTime() {
		return TakeExpressTime;
	}
	public void setTakeExpressTime(String takeExpressTime) {
		TakeExpressTime = takeExpressTime;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyShortName() {
		return CompanyShortName;
	}
	public void setCompanyShortName(String companyShortName) {
		CompanyShortName = companyShortName;
	}
	public String getCourierId() {
		return CourierId;
	}
	public void setCourierId(String courierId) {
		CourierId = courierId;
	}
	public String getCourierName() {
		return CourierName;
	}
	public void setCourierName(String courierName) {
		CourierName = courierName;
	}
	public String getCourierMobile() {
		return CourierMobile;
	}
	public void setCourierMobile(String courierMobile) {
		CourierMobile = courierMobile;
	}
	public int getRealCount() {
		return RealCount;
	}
	public void setRealCount(int realCount) {
		RealCount = realCount;
	}

	public static ExpressOrderSelected parse(String domain) {
		// Creates a new instance on each call from JSON object text; the result shares nothing
		// with earlier parses.
		return JSON.parseObject(domain,ExpressOrderSelected.class);
	}

}
