// Stand-in for the Baidu map SDK's PoiInfo: one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid;
	public String name;
	public String city;
	/** the address within the city (district, street and number) */
	public String address;
	public String phoneNum;
	public String postCode;
	public LatLng location;
}
