/*
 * Stores one saved user address: the area, road and room text, a default flag, map coordinates,
 * and an addrStr field that is only stored and returned, never composed here. parse fills it from
 * JSON through fastjson, and CommonlyAddressList groups several of these. Two getters turn null
 * into an empty string, while the rest return their fields exactly as stored.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 常用收货地址
 */
public class CommonlyAddress implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6418072080742968176L;

    private String UserAddressId;

    private String UserId;

    private String AreaId;

    private String AreaFullName;

    private String RoadDetail;

    private String RoadNo;

    private String BuildingNoAndRoomNo;

    /**
     * IsDefault is read by both isDefault() and getIsDefault(), which return the same field;
     * setIsDefault is its only setter.
     */
    private boolean IsDefault;

    /**
     * The coordinates are doubles that stay 0.0 when never set, so a missing coordinate cannot be
     * told apart from a real 0.0.
     */
    private double MapLatitude;

    private double MapLongitude;

    private String addrStr;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getUserAddressId() {
        return UserAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        UserAddressId = userAddressId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    /**
     * Returns an empty string instead of null, so joining area and road text is safe from null;
     * for example, with the area unset and the road set to X, getAreaFullName() + getRoadDetail()
     * yields just X.
     */
    public String getAreaFullName() {
        return AreaFullName == null ? "" : AreaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        AreaFullName = areaFullName;
    }

    /**
     * Applies the same null-to-empty rule; the RoadNo and BuildingNoAndRoomNo getters do not, and
     * they may return null.
     */
    public String getRoadDetail() {
        return RoadDetail == null ? "" : RoadDetail;
    }

    public double getMapLongitude() {
        return MapLongitude;
    }

    public void setMapLongitude(double mapLongitude) {
        MapLongitude = mapLongitude;
    }

    public double getMapLatitude() {
        return MapLatitude;
    }

    public void setMapLatitude(double mapLatitude) {
        MapLatitude = mapLatitude;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setRoadDetail(String roadDetail) {
        RoadDetail = roadDetail;
    }

    public String getRoadNo() {
        return RoadNo;
    }

    public void setRoadNo(String roadNo) {
        RoadNo = roadNo;
    }

    public String getBuildingNoAndRoomNo() {
        return BuildingNoAndRoomNo;
    }

    public void setBuildingNoAndRoomNo(String buildingNoAndRoomNo) {
        BuildingNoAndRoomNo = buildingNoAndRoomNo;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public static CommonlyAddress parse(String result) {
        return JSON.parseObject(result, CommonlyAddress.class);
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset AreaFullName
        // prints as null here even though its getter returns an empty string.
        return "CommonlyAddress{" +
                "UserAddressId='" + UserAddressId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", AreaId='" + AreaId + '\'' +
                ", AreaFullName='" + AreaFullName + '\'' +
                ", RoadDetail='" + RoadDetail + '\'' +
                ", RoadNo='" + RoadNo + '\'' +
                ", BuildingNoAndRoomNo='" + BuildingNoAndRoomNo + '\'' +
                ", addrStr='" + addrStr + '\'' +
                ", IsDefault=" + IsDefault +
                ", MapLatitude=" + MapLatitude +
                ", MapLongitude=" + MapLongitude +
                '}';
    }
}
