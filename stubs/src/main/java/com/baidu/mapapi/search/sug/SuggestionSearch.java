// Stand-in for the Baidu map SDK's SuggestionSearch: suggests places of the stand-in's place list
// (core.Places) for a keyword in a city and answers the listener on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Suggests only from the fixed in-memory list in Places, unlike the Baidu SDK, which asks
	 * Baidu's servers.
	 */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (option == null)
			return false;
		final SuggestionResult result = new SuggestionResult();
		List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (String[] row : Places.search(option.mCity, option.mKeyword)) {
			PoiInfo p = Places.poi(row);
			SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
			s.key = p.name;
			s.city = p.city;
			s.district = row[1];
			s.address = p.address;
			s.uid = p.uid;
			s.pt = p.location;
			list.add(s);
		}
		if (list.isEmpty())
			result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
		else
			result.suggestions = list;
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
