/*
 * Extends OrderBaseInfo with the list of Bills attached to one order, and parse hands the whole
 * JSON text, nested bills included, to fastjson. Bills is a non-static inner class, so every entry
 * carries a hidden reference to its enclosing CompleteOrderInfo, and Java serialization of an
 * entry pulls in that outer object too. No serialVersionUID is declared, so the runtime derives
 * one from the class shape, and adding or renaming a member changes it.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 具体某个订单信息
 */
public class CompleteOrderInfo extends OrderBaseInfo implements Serializable {

    /**
     * The field shares the name Bills with its element type; a missing JSON key leaves it null
     * rather than an empty list.
     */
    private List<Bills> Bills;

    public List<Bills> getBills() {
        return Bills;
    }

    public void setBills(List<Bills> bills) {
        Bills = bills;
    }

    public static CompleteOrderInfo parse(String result) {
        return JSON.parseObject(result, CompleteOrderInfo.class);
    }

    /**
     * Each field takes one JSON property of a bill through its setter; every field except Fee is a
     * string, so a missing key leaves a string field null and leaves Fee at 0.0.
     */
    public class Bills implements Serializable {

        private String ExpressBillId;

        private String ExpressOrderId;

        private String CompanyName;

        private String CompanyShortName;

        private String BranchName;

        /**
         * Weight is text while Fee is a float, so arithmetic on Weight needs parsing first, and
         * Fee keeps only about seven significant digits, so a value such as 0.1 is not exact.
         */
        private String Weight;

        private String BarCode;

        private float Fee;

        /**
         * Sender and receiver names, phone numbers and addresses are separate free-text fields,
         * with no format or presence check here.
         */
        private String SenderMobile;

        private String SenderName;

        private String SendAddress;

        private String ReceiverName;

        private String ReceiverMobile;

        private String ReceiveAddress;

        private String OrderDeliveryAddressId;

        /**
         * CreateTime and ModifyTime stay as unparsed text.
         */
        private String CreateTime;

        private String ModifyTime;

        /**
         * CompanyExpressQueryCode is stored as given; this class neither builds nor checks it.
         */
        private String CompanyExpressQueryCode;

        public String getExpressBillId() {
            return ExpressBillId;
        }

        public void setExpressBillId(String expressBillId) {
            ExpressBillId = expressBillId;
        }

        public String getExpressOrderId() {
            return ExpressOrderId;
        }

        public void setExpressOrderId(String expressOrderId) {
            ExpressOrderId = expressOrderId;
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

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String branchName) {
            BranchName = branchName;
        }

        public String getWeight() {
            return Weight;
        }

        public void setWeight(String weight) {
            Weight = weight;
        }

        public String getBarCode() {
            return BarCode;
        }

        public void setBarCode(String barCode) {
            BarCode = barCode;
        }

        public float getFee() {
            return Fee;
        }

        public void setFee(float fee) {
            Fee = fee;
        }

        public String getSenderMobile() {
            return SenderMobile;
        }

        public void setSenderMobile(String senderMobile) {
            SenderMobile = senderMobile;
        }

        public String getSenderName() {
            return SenderName;
        }

        public void setSenderName(String senderName) {
            SenderName = senderName;
        }

        public String getSendAddress() {
            return SendAddress;
        }

        public void setSendAddress(String sendAddress) {
            SendAddress = sendAddress;
        }

        public String getReceiverName() {
            return ReceiverName;
        }

        public void setReceiverName(String receiverName) {
            ReceiverName = receiverName;
        }

        public String getReceiverMobile() {
            return ReceiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            ReceiverMobile = receiverMobile;
        }

        public String getReceiveAddress() {
            return ReceiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            ReceiveAddress = receiveAddress;
        }

        public String getOrderDeliveryAddressId() {
            return OrderDeliveryAddressId;
        }

        public void setOrderDeliveryAddressId(String orderDeliveryAddressId) {
            OrderDeliveryAddressId = orderDeliveryAddressId;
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

        public String getCompanyExpressQueryCode() {
            return CompanyExpressQueryCode;
        }

        public void setCompanyExpressQueryCode(String companyExpressQueryCode) {
            CompanyExpressQueryCode = companyExpressQueryCode;
        }
    }
}
