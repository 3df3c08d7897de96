/*
 * Extends OrderBaseInfo with a single nested CancelReason record that states who cancelled and
 * why; parse passes the JSON to fastjson, which fills the inherited properties as well as this
 * class's own.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class CancelOrderInfo extends OrderBaseInfo implements Serializable {

    /**
     * The field and its type share the name CancelReason; the accessors write the type as
     * CancelOrderInfo.CancelReason, which names the nested class explicitly.
     */
    private CancelReason CancelReason;

    public CancelOrderInfo.CancelReason getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(CancelOrderInfo.CancelReason cancelReason) {
        CancelReason = cancelReason;
    }

    public static CancelOrderInfo parse(String result) {
        return JSON.parseObject(result, CancelOrderInfo.class);
    }

    /**
     * CancelReason is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing CancelOrderInfo; serializing a CancelReason therefore also serializes that outer
     * object.
     */
    public class CancelReason implements Serializable {

        private String HotboomFlag;

        private String ExpressOrderId;

        /**
         * UserType and ReasonType are ints that stay 0 when their keys are absent, and their codes
         * are not interpreted here; ReasonRemark holds free text beside them.
         */
        private int UserType;

        private String UserId;

        private int ReasonType;

        private String ReasonRemark;

        /**
         * CreateTime and ModifyTime are kept as unparsed text.
         */
        private String CreateTime;

        private String ModifyTime;

        public String getHotboomFlag() {
            return HotboomFlag;
        }

        public void setHotboomFlag(String hotboomFlag) {
            HotboomFlag = hotboomFlag;
        }

        public String getExpressOrderId() {
            return ExpressOrderId;
        }

        public void setExpressOrderId(String expressOrderId) {
            ExpressOrderId = expressOrderId;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int userType) {
            UserType = userType;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public int getReasonType() {
            return ReasonType;
        }

        public void setReasonType(int reasonType) {
            ReasonType = reasonType;
        }

        public String getReasonRemark() {
            return ReasonRemark;
        }

        public void setReasonRemark(String reasonRemark) {
            ReasonRemark = reasonRemark;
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
    }


}
