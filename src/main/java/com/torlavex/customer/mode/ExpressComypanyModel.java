/*
 * Holds one express company entry as plain strings, plus a local selection flag. parse builds an
 * instance from a JSON object string with fastjson, which fills the fields through the setters.
 * toString lists every field, the flag included.
 */
package com.torlavex.customer.mode;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ExpressComypanyModel implements Serializable{

    /**
     * Each string stays null when the JSON lacks the matching key.
     */
    private String ShorName;
    private String PickupType;
    private String ExpressType;
    private String CompanyId;
    private String CompanyName;
    private String CompanyExpressTypeId;

    /**
     * False on creation; only setIsSeletor changes it.
     */
    private boolean isSeletor =false;


    public String getShorName() {
        return ShorName;
    }

    public void setShorName(String shorName) {
        ShorName = shorName;
    }

    public String getPickupType() {
        return PickupType;
    }

    public void setPickupType(String pickupType) {
        PickupType = pickupType;
    }

    public String getExpressType() {
        return ExpressType;
    }

    public void setExpressType(String expressType) {
        ExpressType = expressType;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyExpressTypeId() {
        return CompanyExpressTypeId;
    }

    public void setCompanyExpressTypeId(String companyExpressTypeId) {
        CompanyExpressTypeId = companyExpressTypeId;
    }

    public boolean isSeletor() {
        return isSeletor;
    }

    public void setIsSeletor(boolean isSeletor) {
        this.isSeletor = isSeletor;
    }

    @Override
    public String toString() {
        return "ExpressComypanyModel{" +
                "ShorName='" + ShorName + '\'' +
                ", PickupType='" + PickupType + '\'' +
                ", ExpressType='" + ExpressType + '\'' +
                ", CompanyId='" + CompanyId + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", CompanyExpressTypeId='" + CompanyExpressTypeId + '\'' +
                ", isSeletor=" + isSeletor +
                '}';
    }

    /**
     * Expects a single JSON object; ExpressCommpanyListModel.parse handles an object holding a
     * list of these.
     */
    public  static ExpressComypanyModel parse(String response) {

        return JSON.parseObject(response, ExpressComypanyModel.class);
    }

}
