/*
 * Builds URL query strings from maps and turns weight-range codes into display text.
 */
package com.torlavex.customer.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 通用工具
 */
public class Util {

	/**
	 * 参数表转成 URL 查询串，如 {a=1, b=2} -> "?a=1&b=2"（值按 UTF-8 编码，null 为空）
	 */
	public static String mapToString(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// The first pair gets '?' and the rest '&'; keys are not encoded, so a map iterating
			// a=1 then b="x y" gives "?a=1&b=x+y".
			sb.append(sb.length() == 0 ? '?' : '&').append(e.getKey()).append('=');
			if (e.getValue() != null) {
				try {
					sb.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 重量范围代码转成文字：1 1公斤以下，2 1-5公斤，5 5-30公斤，30 30公斤以上
	 */
	public static String toWeightScope(int weightScope) {
		switch (weightScope) {
		case 1:
			return "1公斤以下";
		case 2:
			return "1-5公斤";
		case 5:
			return "5-30公斤";
		case 30:
			return "30公斤以上";
		default:
			// Any other code gives an empty string.
			return "";
		}
	}
}
