/*
 * Describes one courier offer as read from JSON by parse: the company and branch, the courier's
 * id, name and mobile, prices, rating figures, work status, service time and a list of pickup
 * addresses. Values are stored as received: the prices and the pickup rate are text, the ratings
 * are floats, and Services and WorkStatus are ints that stay 0 when absent. CallCourier keeps a
 * list of these.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class CourierInfo implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -1306972516620592515L;

    private String CompanyId;

    private String CompanyName;

    private String CompanyBranchName;

    private String CourierId;

    private String CourierName;

    private String CompanyShortName;

    private String Pigeons;

    /**
     * PrimaryPrice and ExtraPrice are text, so price arithmetic needs parsing first, for example
     * Double.parseDouble("12.5") gives 12.5; UserMinReturnProfit is already a double.
     */
    private String PrimaryPrice;

    private String ExtraPrice;

    private double UserMinReturnProfit;

    /**
     * Stars and Score are separate floats, and neither is derived from the other here.
     */
    private float Stars;

    private float Score;

    private int Services;

    private String PickupRate;

    private String Mobile;

    private int WorkStatus;

    private String ServiceTime;

    /**
     * The field and its element type share the name PickUpAddr; Java serialization of a
     * CourierInfo needs both the ArrayList and each element to be serializable, and a missing JSON
     * key leaves the field null.
     */
    private ArrayList<PickUpAddr> PickUpAddr;

    /**
     * UserName is a separate field from CourierName, and neither getter falls back to the other.
     */
    private String UserName;

    public String getCompanyBranchName() {
        return CompanyBranchName;
    }

    public void setCompanyBranchName(String companyBranchName) {
        CompanyBranchName = companyBranchName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public ArrayList<PickUpAddr> getPickUpAddr() {
        return PickUpAddr;
    }

    public void setPickUpAddr(ArrayList<PickUpAddr> pickUpAddr) {
        PickUpAddr = pickUpAddr;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        ServiceTime = serviceTime;
    }

    public String getPigeons() {
        return Pigeons;
    }

    public void setPigeons(String pigeons) {
        Pigeons = pigeons;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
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

    public String getCompanyShortName() {
        return CompanyShortName;
    }

    public void setCompanyShortName(String companyShortName) {
        CompanyShortName = companyShortName;
    }

    public String getPrimaryPrice() {
        return PrimaryPrice;
    }

    public void setPrimaryPrice(String primaryPrice) {
        PrimaryPrice = primaryPrice;
    }

    public String getExtraPrice() {
        return ExtraPrice;
    }

    public void setExtraPrice(String extraPrice) {
        ExtraPrice = extraPrice;
    }

    public double getUserMinReturnProfit() {
        return UserMinReturnProfit;
    }

    public void setUserMinReturnProfit(double userMinReturnProfit) {
        UserMinReturnProfit = userMinReturnProfit;
    }

    public float getStars() {
        return Stars;
    }

    public void setStars(float stars) {
        Stars = stars;
    }

    public int getServices() {
        return Services;
    }

    public void setServices(int services) {
        Services = services;
    }

    public String getPickupRate() {
        return PickupRate;
    }

    public void setPickupRate(String pickupRate) {
        PickupRate = pickupRate;
    }

    /**
     * Builds a new CourierInfo from JSON text with fastjson; malformed input makes fastjson throw
     * a JSONException.
     */
    public static CourierInfo parse(String result) {
        return JSON.parseObject(result, CourierInfo.class);
    }
}
