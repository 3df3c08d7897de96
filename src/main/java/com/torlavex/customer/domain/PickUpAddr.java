/*
 * Ties a user address id and a courier id to an area, a road, a start and end road number, and a
 * parity flag. It is filled from JSON by parse through fastjson. Values are stored as given, with
 * no check that the start number comes before the end number.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape. Any change
 * to its fields or methods therefore changes that id.
 */
public class PickUpAddr implements Serializable {

	private String UserAddressId;
	private String CourierId;
    private String AreaId;
    private String RoadDetail;
    private String AreaFullName;
    /**
     * Road numbers are strings, so comparing them as text puts "10" before "9".
     */
    private String RoadStartNo;
    private String RoadEndNo;
    /**
     * No constants for this int are defined here, and an absent key leaves it at 0.
     */
    private int SingleOrDouble;//单号双号

    public String getUserAddressId() {
		return UserAddressId;
	}

	public void setUserAddressId(String userAddressId) {
		UserAddressId = userAddressId;
	}

	public String getCourierId() {
		return CourierId;
	}

	public void setCourierId(String courierId) {
		CourierId = courierId;
	}

	public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getRoadDetail() {
        return RoadDetail;
    }

    public void setRoadDetail(String roadDetail) {
        RoadDetail = roadDetail;
    }

    public String getAreaFullName() {
        return AreaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        AreaFullName = areaFullName;
    }

    public String getRoadStartNo() {
        return RoadStartNo;
    }

    public void setRoadStartNo(String roadStartNo) {
        RoadStartNo = roadStartNo;
    }

    public String getRoadEndNo() {
        return RoadEndNo;
    }

    public void setRoadEndNo(String roadEndNo) {
        RoadEndNo = roadEndNo;
    }
    
    public int getSingleOrDouble() {
        return SingleOrDouble;
    }

    public void setSingleOrDouble(int singleOrDouble) {
        SingleOrDouble = singleOrDouble;
    }

    /**
     * Creates the address from JSON text through fastjson, setting each property whose key matches
     * a setter.
     */
    public static PickUpAddr parse(String Result) {
        return JSON.parseObject(Result, PickUpAddr.class);
    }

}
