package com.torlavex.customer.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.CommonlyAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * 百度地图
 *
 */
public class LocationUtil {


    public GeoCoder mSearch = null;
    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;

    /**
     * 定位回调
     */
    public void setOnLocationLIstener(BDLocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
    }

    /**
     * 百度地图配置
     */
    private void initLocation(Context context) {
        // Each startLocation builds a new client. stopLocation acts only on the most recent one.
        mLocationClient = new LocationClient(context);
        SDKInitializer.initialize(context);
        mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setAddrType("all"); // 位置，设置为"all"，返回的BDLocation除含有类型信息、经纬度信息外，还包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型，取值有3个："gcj02"：国测局加密经纬度坐标；"bd09ll"：百度加密经纬度坐标；"bd09"：百度加密墨卡托坐标；
        // 60 * 1000 = 60000 ms, so one regular request per minute.
        option.setScanSpan(60 * 1000); // 设置发起定位请求的间隔时间为60s
        option.disableCache(true); // 禁止启用缓存定位
        option.setOpenGps(true); // 打开gps
        option.setPriority(1); // 设置定位优先级
        mLocationClient.setLocOption(option);
    }

    /**
     * 开启定位
     */
    public void startLocation(Context context) {
        initLocation(context);
        // Asks for a fix at once rather than waiting for the first 60 s interval.
        mLocationClient.start();
        // 强制定位
        mLocationClient.requestLocation();
    }

    /**
     * 关闭定位服务
     */
    public void stopLocation(Context context) {
        // startLocation must have run first, or mLocationClient is null.
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mLocationListener);
    }

    /**
     * 设置地址信息
     */
    public void getLocationInfo(CommonlyAddress commonAddrInfo) {
        // Reads the last fix kept in MyApplication.mlocation, not one from this client. Without a
        // fix nothing is set. The fix's district must resolve to an Area. This first lookup is
        // outside the try, so a failure here reaches the caller.
        BDLocation location = MyApplication.mlocation;
        if (location != null) {
            commonAddrInfo.setAreaFullName(CityUtils.getAreaByName(location.getDistrict(), Area.class).getFullName());
            if (StringUtils.isEmpty(location.getStreetNumber())) {
                commonAddrInfo.setRoadNo("");
            } else {
                commonAddrInfo.setRoadNo(location.getStreetNumber());
            }
            // The floor, street, address text and area ID are written with or without a street
            // number. Inside the try, an exception is printed and the fields set up to that point
            // stay.
            try {
                commonAddrInfo.setAreaFullName(CityUtils.getAreaByName(location.getDistrict(), Area.class).getFullName());
                if (StringUtils.isEmpty(location.getStreetNumber())) {
                    commonAddrInfo.setRoadNo("");
                } else {
                    commonAddrInfo.setRoadNo(location.getStreetNumber());
                }
                if (StringUtils.isEmpty(location.getFloor())) {
                    commonAddrInfo.setBuildingNoAndRoomNo("");
                } else {
                    commonAddrInfo.setBuildingNoAndRoomNo(location.getFloor());
                }
                commonAddrInfo.setRoadDetail(location.getStreet());
                commonAddrInfo.setAddrStr(location.getAddrStr()); // 地址信息
                commonAddrInfo.setAreaId(String.valueOf(CityUtils.getAreaByName(location.getDistrict(), Area.class)
                        .getAreaID()));// 设置区域ID
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

}
