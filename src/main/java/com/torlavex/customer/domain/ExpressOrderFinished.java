/*
 * Describes a completed express order as the customer sees it: route, parcel counts, carrier and
 * courier, fees and rebates, payment state, rating and cancellation reason. Values arrive mostly
 * through parse, which passes JSON text to fastjson so it can fill the fields through the setters;
 * the getters hand them back unchanged. No method validates or derives anything, so figures such
 * as the total fee are only as consistent as the source that produced them.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressOrderFinished implements Serializable
{
	/**
	 * Fixed stream version id; keep it while serialized instances must stay readable.
	 */
	private static final long serialVersionUID = 4462670461948760267L;
	private String ExpressOrderId;
	private String OrderNo;
	
	private String StartAreaFullName;
	private String StartAreaDetail;
	private String EndAreaFullName;
	private String EndAreaDetail;
	
	/**
	 * Count and RealCount are stored independently; neither setter checks or adjusts the other.
	 */
	private int Count;
	/**
	 * WeightScope is an int here and in ExpressOrderSelected but a String in ExpressOrderInfo, so
	 * moving the value between these classes needs a conversion.
	 */
	private int WeightScope;
	private String OrderStatus;
	private String TakeExpressTime;
	/**
	 * Fee, the three rebates and ServiceAmount are kept as text, not numbers; any arithmetic on
	 * them needs parsing first, and the caller must handle a null or non-numeric value.
	 */
	private String Fee;		//总费用

	private String BranchRebet;		//站点返利
	private String CourierRebet;	//快递员返利
	private String UserRebet;		//用户返利
	private String CompanyName;		//快递公司名称
	private String CompanyShortName;//快递公司简称
	private String CourierId;		//快递员编号

	private String CourierMobile;	//快递员联系电话
	private String ServiceAmount;	//用户支付费用
	private int RealCount;
	private String CourierName;
	private String CreateTime;
	private int PickType;
	/**
	 * The status arrives as text; this class neither enforces nor maps the numeric codes listed in
	 * the comment.
	 */
	private String PayStatus;	/* 物流订单付款状态：Unpaid(0,"未付款"),Ok(1,"已付款(支付宝)"),Refund(2, "退款"),WXOk(3,"已付款(微信)"),Paying(4,"支付中"); */
	private String RealTakeDateTime;
    private String PayType;
    /**
     * Stars and UsedCouponAmount are floats, unlike the text money fields above; a float keeps
     * about seven significant digits, so large amounts lose their cents.
     */
    private float Stars;    //评分
    private String EvalDateTime;
    /**
     * ReasonType and ReasonRemark read as 0 and null when the source JSON lacks them or their
     * setters are never called.
     */
    private int ReasonType; //退单原因类型
    private String ReasonRemark;    //退单原因说明
    private float UsedCouponAmount; //使用优惠券金额

    public float getUsedCouponAmount() {
        return UsedCouponAmount;
    }

    public void setUsedCouponAmount(float usedCouponAmount) {
        UsedCouponAmount = usedCouponAmount;
    }

    public int getReasonType() {
        return ReasonType;
    }

    public void setReasonType(int reasonType) {
        ReasonType = reasonType;
    }

    public String getEvalDateTime() {
        return EvalDateTime;
    }

    public void setEvalDateTime(String evalDateTime) {
        EvalDateTime = evalDateTime;
    }

    public float getStars() {
        return Stars;
    }

    public void setStars(float stars) {
        Stars = stars;
    }

    public String getReasonRemark() {
        return ReasonRemark;
    }

    public void setReasonRemark(String reasonRemark) {
        ReasonRemark = reasonRemark;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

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
		// A value of 0 means the pickup type was never set, because an int field defaults to 0.
		return PickType;
	}
	public void setPickType(int pickType) {
		PickType = pickType;
	}
	
	/**
	 * 物流订单付款状态：Unpaid(0,"未付款"),Ok(1,"已付款"),Refund(2, "退款");
	 * @return
	 */
	public String getPayStatus() {
		return PayStatus;
	}
	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}
	
	/**
	 * 确认取件时间(确认下单时间)
	 * @return
	 */
	public String getRealTakeDateTime() {
		return RealTakeDateTime;
	}
	public void setRealTakeDateTime(String realTakeDateTime) {
		RealTakeDateTime = realTakeDateTime;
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
	public String getFee() {
		return Fee;
	}
	public void setFee(String fee) {
		Fee = fee;
	}
	public String getUserRebet() {
		return UserRebet;
	}
	public void setUserRebet(String userRebet) {
		UserRebet = userRebet;
	}
	public String getCourierRebet() {
		return CourierRebet;
	}
	public void setCourierRebet(String courierRebet) {
		CourierRebet = courierRebet;
	}
	public String getBranchRebet() {
		return BranchRebet;
	}
	public void setBranchRebet(String branchRebet) {
		BranchRebet = branchRebet;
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
	public String getCourierMobile() {
		return CourierMobile;
	}
	public void setCourierMobile(String courierMobile) {
		CourierMobile = courierMobile;
	}
	public String getServiceAmount() {
		return ServiceAmount;
	}
	public void setServiceAmount(String serviceAmount) {
		ServiceAmount = serviceAmount;
	}
	public int getRealCount() {
		return RealCount;
	}
	public void setRealCount(int realCount) {
		RealCount = realCount;
	}
	public String getCourierName() {
		return CourierName;
	}
	public void setCourierName(String courierName) {
		CourierName = courierName;
	}

	public static ExpressOrderFinished parse(String expressOrderFinished) {
		// Returns a new instance on each call; the argument must be JSON object text whose keys
		// match these properties.
		return JSON.parseObject(expressOrderFinished,ExpressOrderFinished.class);
	}

}
