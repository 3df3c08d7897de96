/*
 * Holds one courier-call order as read from JSON by parse: the start and end areas, the package
 * count and weight scope, status strings, several response counters and the list of CourierInfo
 * entries attached to it. The class only stores values and keeps no link between the counters and
 * the list. fastjson fills each field through its setter, so a JSON key with no matching setter is
 * not stored.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CallCourier implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3738433637351534544L;

    private String ExpressOrderId;

    private String OrderNo;

    private String StartAreaId;

    private String StartAreaFullName;

    private String StartAreaDetail;

    private String EndAreaId;

    private String EndAreaFullName;

    private String EndAreaDetail;

    /**
     * Count, WeightScope and PickType are ints, so a missing JSON key leaves them at 0 rather than
     * null, and that 0 cannot be told apart from an explicit zero.
     */
    private int Count;

    private int WeightScope;

    private int PickType;

    private String TakeExpressTime;

    /**
     * OrderStatus and PayStatus are raw strings, and no set of allowed values is checked.
     */
    private String OrderStatus;

    private String PayStatus;

    /**
     * The four counters are independent ints; for example, PreResponseAll 5, ResponseNum 2 and
     * NoResponseNum 1 are stored exactly as given, with no check that they add up.
     */
    private int PreResponseAll;

    private int ResponseNum;

    private int NoResponseNum;

    private int IgnoreNum;

    /**
     * Java serialization of a CallCourier works only when the list instance stored here is itself
     * serializable, as ArrayList is; a missing JSON key leaves the field null rather than an empty
     * list.
     */
    private List<CourierInfo> CourierInfoList;

    private String CreateTime;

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

    public String getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(String payStatus) {
        PayStatus = payStatus;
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

    public List<CourierInfo> getCourierInfoList() {
        return CourierInfoList;
    }

    public void setCourierInfoList(List<CourierInfo> courierInfoList) {
        CourierInfoList = courierInfoList;
    }

    /**
     * Builds a new CallCourier from JSON with fastjson, including the nested CourierInfo entries;
     * malformed text makes fastjson throw.
     */
    public static CallCourier parse(String result) {
        return JSON.parseObject(result, CallCourier.class);
    }
}
