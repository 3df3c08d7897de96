/*
 * A delivery address record that can travel as JSON, through Java serialization or in a Parcel.
 * parse fills it from a JSON object string with fastjson, using the no-argument constructor and
 * the setters. writeToParcel and the Parcel constructor handle the same eleven fields in the same
 * order, so CREATOR can rebuild an equal instance. isChoice is not among those fields, so an
 * unparcelled copy always starts with it false.
 */
package com.torlavex.customer.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class SendGetAddressModel implements Serializable ,Parcelable{

    /**
     * A primitive long, so it is 0 rather than null when the JSON omits it.
     */
    private long AreaId;
    private String RecipientMobile;//地址电话
    private String RecordStatus;
    /**
     * Stays "0" when the JSON has no IsDefault value; it is stored as a string, not a boolean.
     */
    private String IsDefault = "0";
    private String CreateTime;
    private String RecipientName;//联系人名称
    private String ModifyTime;
    private String UserDeliveryAddressId;//发件人地址ID
    private String RoadDetail;//详细地址
    private String UserId;
    private String AreaFullName;//地址地理信息
    /**
     * Local selection state; false by default and, unlike the other fields, not carried through a
     * Parcel.
     */
    private boolean isChoice = false;

    /**
     * fastjson needs this no-argument constructor to create the object before it sets the fields.
     */
    public SendGetAddressModel() {
    }

    public long getAreaId() {
        return AreaId;
    }

    public void setAreaId(long areaId) {
        AreaId = areaId;
    }

    public String getRecipientMobile() {
        return RecipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        RecipientMobile = recipientMobile;
    }

    public String getRecordStatus() {
        return RecordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        RecordStatus = recordStatus;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getUserDeliveryAddressId() {
        return UserDeliveryAddressId;
    }

    public void setUserDeliveryAddressId(String userDeliveryAddressId) {
        UserDeliveryAddressId = userDeliveryAddressId;
    }

    public String getRoadDetail() {
        return RoadDetail;
    }

    public void setRoadDetail(String roadDetail) {
        RoadDetail = roadDetail;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    public String getAreaFullName() {
        return AreaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        AreaFullName = areaFullName;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    @Override
    public String toString() {
        return "SendGetAddressModel{" +
                "AreaId=" + AreaId +
                ", RecipientMobile='" + RecipientMobile + '\'' +
                ", RecordStatus='" + RecordStatus + '\'' +
                ", IsDefault='" + IsDefault + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", RecipientName='" + RecipientName + '\'' +
                ", ModifyTime='" + ModifyTime + '\'' +
                ", UserDeliveryAddressId='" + UserDeliveryAddressId + '\'' +
                ", RoadDetail='" + RoadDetail + '\'' +
                ", UserId='" + UserId + '\'' +
                ", AreaFullName='" + AreaFullName + '\'' +
                ", isChoice=" + isChoice +
                '}';
    }


    /**
     * Expects a single JSON object string.
     */
    public static SendGetAddressModel parse(String response) {
        return JSON.parseObject(response, SendGetAddressModel.class);
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of these writes is the contract with the Parcel constructor. Any field added,
        // removed or moved here must be mirrored there, or every later field is read from the
        // wrong slot.
        dest.writeLong(AreaId);
        dest.writeString(RecipientMobile);
        dest.writeString(RecordStatus);
        dest.writeString(IsDefault);
        dest.writeString(CreateTime);
        dest.writeString(RecipientName);
        dest.writeString(ModifyTime);
        dest.writeString(UserDeliveryAddressId);
        dest.writeString(RoadDetail);
        dest.writeString(UserId);
        dest.writeString(AreaFullName);

    }

    /**
     * Reads in exactly the order writeToParcel wrote; for example, the first readLong gets AreaId
     * and the first readString gets RecipientMobile.
     */
    protected SendGetAddressModel(Parcel in) {
        this.AreaId = in.readLong();
        this.RecipientMobile = in.readString();
        this.RecordStatus = in.readString();
        this.IsDefault = in.readString();
        this.CreateTime = in.readString();
        this.RecipientName = in.readString();
        this.ModifyTime = in.readString();
        this.UserDeliveryAddressId = in.readString();
        this.RoadDetail = in.readString();
        this.UserId = in.readString();
        this.AreaFullName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild parcelled instances; without it,
     * unparcelling fails.
     */
    public static final Creator<SendGetAddressModel> CREATOR = new Creator<SendGetAddressModel>() {
        // 将Parcel对象反序列化为SendGetAddressModel
        public SendGetAddressModel createFromParcel(Parcel in){
            return new SendGetAddressModel(in);
        }

        // 创建指定长度的SendGetAddressModel数组空间
        public SendGetAddressModel[] newArray(int size){
            // The returned array holds only nulls.
            return new SendGetAddressModel[size];
        }
    };
}
