// Stand-in for the Baidu map SDK's PoiResult: one page of the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<PoiInfo> pois;
	int totalPoiNum;

	/** the places of this page; null when nothing was found */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}
}
