// Stand-in for the Baidu map SDK's SuggestionResult: the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		/** the place's name */
		public String key;
		public String city;
		public String district;
		/** the address within the city */
		public String address;
		public String uid;
		public LatLng pt;
	}

	List<SuggestionInfo> suggestions;

	/** the suggestions; null when there are none */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
