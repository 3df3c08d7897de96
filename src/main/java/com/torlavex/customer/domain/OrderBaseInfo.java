/*
 * Holds the flat record of one express order as it arrives in JSON: pickup and drop-off areas,
 * amounts, weight, courier and company details, payment and evaluation state, and a list of
 * delivery address entries. Instances are normally built by parse, which hands the text to
 * fastjson. fastjson creates the object and fills each property through its setter, so every field
 * is reached only through its accessor pair. There are no checks, derived values or required call
 * order between the methods. Any field whose key is absent from the JSON keeps its Java default.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class OrderBaseInfo implements Serializable {

    /**
     * Kept fixed so that serialized forms stay readable after compatible edits to the class.
     * Changing it makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5868825554403265145L;
    /**
     * Identifiers and timestamps are stored as raw strings. No field here is parsed into a date or
     * validated, so their format is whatever the JSON sender used.
     */
    private String ExpressOrderId;
    private String OrderNo;
    private String StartAreaFullName;
    private String StartAreaDetail;
    private String EndAreaFullName;
    private String EndAreaDetail;
    private String TakeExpressTime;
    /**
     * The money, weight and rating fields are primitive floats. A key missing from the JSON leaves
     * 0.0, which cannot be told apart from a real zero; for example, JSON with no UsedCouponAmount
     * key makes getUsedCouponAmount() return 0.0.
     */
    private float TotalProductAmount;
    private float Fee;
    private float ServiceAmount;
    private float UsedCouponAmount;
    private float RealTotalWeight;
    private String RealTakeDateTime;
    /**
     * PickType, OrderStatus, Count and ExpressType are int codes with no mapping defined here.
     * OrderStatusText carries the status as separate text, and this class does not keep it in step
     * with OrderStatus.
     */
    private int PickType;
    private int OrderStatus;
    private String OrderStatusText;
    private String PayType;
    private String PayStatus;
    private String PayDateTime;
    private String CreateDate;
    private String CreateTime;
    private String ModifyTime;
    private String UserId;
    private String CourierId;
    private String CourierName;
    private String CourierMobile;
    private String CompanyName;
    private String CompanyShortName;
    private String LogoUrl;
    private int Count;
    private String CompanyBranchName;
    private int ExpressType;
    private String EvalDateTime;
    /**
     * Score is text while Stars is a float, so the two evaluation values arrive with different
     * types and are stored independently.
     */
    private String Score;
    private float Stars;
    private String HotboomFlag;
    /**
     * Stays null when the JSON has no such key. An empty JSON array gives an empty list instead.
     */
    private List<DeliveryAddrsInfo> DeliveryAddrs;

    public float getTotalProductAmount() {
        return TotalProductAmount;
    }

    public void setTotalProductAmount(float totalProductAmount) {
        TotalProductAmount = totalProductAmount;
    }

    public String getHotboomFlag() {
        return HotboomFlag;
    }

    public void setHotboomFlag(String hotboomFlag) {
        HotboomFlag = hotboomFlag;
    }

    /**
     * Exposes the serialization constant statically; reading it has no effect on serialization.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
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

    public String getTakeExpressTime() {
        return TakeExpressTime;
    }

    public void setTakeExpressTime(String takeExpressTime) {
        TakeExpressTime = takeExpressTime;
    }

    public float getFee() {
        return Fee;
    }

    public void setFee(float fee) {
        Fee = fee;
    }

    public float getServiceAmount() {
        return ServiceAmount;
    }

    public void setServiceAmount(float serviceAmount) {
        ServiceAmount = serviceAmount;
    }

    public float getUsedCouponAmount() {
        return UsedCouponAmount;
    }

    public void setUsedCouponAmount(float usedCouponAmount) {
        UsedCouponAmount = usedCouponAmount;
    }

    public float getRealTotalWeight() {
        return RealTotalWeight;
    }

    public void setRealTotalWeight(float realTotalWeight) {
        RealTotalWeight = realTotalWeight;
    }

    public String getRealTakeDateTime() {
        return RealTakeDateTime;
    }

    public void setRealTakeDateTime(String realTakeDateTime) {
        RealTakeDateTime = realTakeDateTime;
    }

    public int getPickType() {
        return PickType;
    }

    public void setPickType(int pickType) {
        PickType = pickType;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusText() {
        return OrderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        OrderStatusText = orderStatusText;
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getCompanyBranchName() {
        return CompanyBranchName;
    }

    public void setCompanyBranchName(String companyBranchName) {
        CompanyBranchName = companyBranchName;
    }

    public int getExpressType() {
        return ExpressType;
    }

    public void setExpressType(int expressType) {
        ExpressType = expressType;
    }

    public String getEvalDateTime() {
        return EvalDateTime;
    }

    public void setEvalDateTime(String evalDateTime) {
        EvalDateTime = evalDateTime;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public float getStars() {
        return Stars;
    }

    public void setStars(float stars) {
        Stars = stars;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public List<DeliveryAddrsInfo> getDeliveryAddrs() {
        return DeliveryAddrs;
    }

    public void setDeliveryAddrs(List<DeliveryAddrsInfo> deliveryAddrs) {
        DeliveryAddrs = deliveryAddrs;
    }

    /**
     * Delegates to fastjson's parseObject with this class as the target, so the result is a new
     * instance whose properties are set from matching JSON keys. Malformed text raises fastjson's
     * JSONException.
     */
    public static OrderBaseInfo parse(String Result) {
        return JSON.parseObject(Result, OrderBaseInfo.class);
    }

}
