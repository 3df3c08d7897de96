// Stand-in for the Baidu map SDK's SuggestionSearchOption: a keyword and the city to suggest in.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	public String mCity = "";
	public String mKeyword = "";

	public SuggestionSearchOption city(String city) {
		mCity = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}
}
