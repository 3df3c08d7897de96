/*
 * Summarizes one express order for listing: route and area ids, parcel count, carrier with its
 * logo, courier, customer contact, pickup and payment state, and a hot-area business flag. Like
 * the other order beans, it is filled either by parse through fastjson or by the setters, and the
 * getters return the values as they are. toString renders every field on one line, and that output
 * includes the customer's name and mobile number.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressOrderInfo implements Serializable
{
	/**
	 * Fixed stream version id; keep it while serialized orders must stay readable.
	 */
	private static final long serialVersionUID = -5868355554403265145L;
	private String ExpressOrderId;
	private String CreateTime;
	private String StartAreaFullName;
	private String StartAreaDetail;
	private String EndAreaFullName;
	private int Count;
	/**
	 * WeightScope is text here, whereas ExpressOrderFinished and ExpressOrderSelected hold it as
	 * an int.
	 */
	private String WeightScope;
	private String TakeExpressTime;
	private String OrderStatus;
	private String CourierId;
	private String CompanyName;
	private String UserName;
	private String Mobile;
	private String CompanyShortName;
	private int PickType;
	/**
	 * The payment status is plain text; the codes in the comment are not checked here.
	 */
	private String PayStatus;	/* 物流订单付款状态：Unpaid(0,"未付款"),Ok(1,"已付款"),Refund(2, "退款"),WXOk(3,"已付款"),Paying(4,"支付中"); */
	private String RealTakeDateTime;
	/**
	 * Stored as given; no URL format is checked.
	 */
	private String LogoUrl;
	/**
	 * StartAreaId and EndAreaId are text ids that sit beside the readable StartAreaFullName and
	 * EndAreaFullName; nothing keeps the two in step.
	 */
	private String StartAreaId;	//物流订单起始结束地点id
    private String EndAreaId;
    /**
     * ExpressType is an int, so an order deserialized without it reads as 0.
     */
    private int ExpressType;

    /**
     * 热区业务标志
     */
    private String HotboomFlag;

    public String getHotboomFlag() {
        return HotboomFlag;
    }

    public void setHotboomFlag(String hotboomFlag) {
        HotboomFlag = hotboomFlag;
    }

	/**
	 * 返回确认取件时间
	 * @return
	 */
	public String getRealTakeDateTime() {
		return RealTakeDateTime;
	}
	public void setRealTakeDateTime(String realTakeDateTime) {
		RealTakeDateTime = realTakeDateTime;
	}
	public String getStartAreaId() {
		return StartAreaId;
	}
	public void setStartAreaId(String startAreaId) {
		StartAreaId = startAreaId;
	}
	public String getEndAreaId() {
		return EndAreaId;
	}
	public void setEndAreaId(String endAreaId) {
		EndAreaId = endAreaId;
	}
	/**
	 * 判断是城配业务OR物流业务
	 * @return
	 */
	public int getPickType() {
		return PickType;
	}
	public void setPickType(int pickType) {
		PickType = pickType;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getWeightScope() {
		return WeightScope;
	}
	public void setWeightScope(String weightScope) {
		WeightScope = weightScope;
	}
	public String getTakeExpressTime() {
		return TakeExpressTime;
	}
	public void setTakeExpressTime(String takeExpressTime) {
		TakeExpressTime = takeExpressTime;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getCourierId() {
		return CourierId;
	}
	public void setCourierId(String courierId) {
		CourierId = courierId;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	/**
	 * 物流订单付款状态：Unpaid(0,"未付款"),Ok(1,"已付款(支付宝)"),Refund(2, "退款"),WXOk(3,"已付款(微信)"),Paying(4,"支付中");
	 * @return
	 */
	public String getPayStatus() {
		return PayStatus;
	}
	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

    public int getExpressType() {
        return ExpressType;
    }

    public void setExpressType(int expressType) {
        ExpressType = expressType;
    }

    @Override
	public String toString() {
		// Fields appear in a fixed order that differs from their declaration order, and text
		// values are wrapped in single quotes. ExpressType is quoted too, so an ExpressType of 2
		// prints as ExpressType='2', while a null field prints as 'null'. A new field shows up
		// here only if it is added to this chain.
		return "ExpressOrderInfo{" +
				"ExpressOrderId='" + ExpressOrderId + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", StartAreaFullName='" + StartAreaFullName + '\'' +
				", StartAreaDetail='" + StartAreaDetail + '\'' +
				", EndAreaFullName='" + EndAreaFullName + '\'' +
				", Count=" + Count +
				", WeightScope='" + WeightScope + '\'' +
				", TakeExpressTime='" + TakeExpressTime + '\'' +
				", OrderStatus='" + OrderStatus + '\'' +
				", CourierId='" + CourierId + '\'' +
				", CompanyName='" + CompanyName + '\'' +
				", UserName='" + UserName + '\'' +
				", Mobile='" + Mobile + '\'' +
				", CompanyShortName='" + CompanyShortName + '\'' +
				", PickType=" + PickType +
				", StartAreaId='" + StartAreaId + '\'' +
				", RealTakeDateTime='" + RealTakeDateTime + '\'' +
				", PayStatus='" + PayStatus + '\'' +
				", LogoUrl='" + LogoUrl + '\'' +
				", ExpressType='" + ExpressType + '\'' +
				", EndAreaId='" + EndAreaId + '\'' +
				",HotboomFlag='" + HotboomFlag + '\'' +
				'}';
	}

    public static ExpressOrderInfo parse(String domain) {
        // Returns a fresh instance on each call; fastjson matches the JSON keys against the
        // setters above.
        return JSON.parseObject(domain, ExpressOrderInfo.class);
    }
}
