// Stand-in for the Baidu map SDK's PoiSearch: searches the stand-in's place list (core.Places)
// and answers the listener on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Searches only the fixed in-memory list in Places, unlike the Baidu SDK, which sends the
	 * query to Baidu's servers.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (option == null)
			return false;
		List<PoiInfo> all = new ArrayList<PoiInfo>();
		for (String[] p : Places.search(option.mCity, option.mKeyword))
			all.add(Places.poi(p));
		final PoiResult result = new PoiResult();
		result.totalPoiNum = all.size();
		int from = Math.max(0, option.mPageNum) * Math.max(1, option.mPageCapacity);
		if (from >= all.size()) {
			result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.pois = all.subList(from, Math.min(all.size(), from + Math.max(1, option.mPageCapacity)));
		}
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
