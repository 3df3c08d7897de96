// Stand-in for the Baidu map SDK's PoiCitySearchOption: a place search in one city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	public String mCity = "";
	public String mKeyword = "";
	public int mPageNum = 0;
	public int mPageCapacity = 10;

	public PoiCitySearchOption city(String city) {
		mCity = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		mPageNum = pageNum;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}
}
