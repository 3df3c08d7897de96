/*
 * Reads the common response envelope by hand. parse walks the top-level keys of a JSON object and
 * copies code, msg and data, so callers get data back as text that they parse again into their own
 * shape.
 */
package com.torlavex.customer.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 接口返回结果：{"code":0,"msg":"...","data":...}（键名不分大小写）。
 * data 为对象或数组时 getData() 给出其 JSON 文本，为字符串时给出字符串本身。
 */
public class MessageResult {
	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

	/**
	 * 解析返回文本；不是 JSON 对象时返回 null
	 */
	public static MessageResult parse(String text) {
		JSONObject json;
		try {
			json = JSON.parseObject(text);
		} catch (Exception e) {
			return null;
		}
		if (json == null) {
			return null;
		}
		MessageResult mr = new MessageResult();
		for (Map.Entry<String, Object> e : json.entrySet()) {
			// Lowercasing lets "Code", "code" and "CODE" all match.
			String key = e.getKey().toLowerCase();
			Object value = e.getValue();
			if (key.equals("code")) {
				// A null code or a missing code key leaves 0. A code such as "12" becomes 12,
				// while a non-numeric one throws NumberFormatException out of parse.
				mr.code = value == null ? 0 : Integer.parseInt(value.toString());
			} else if (key.equals("msg")) {
				mr.msg = value == null ? null : value.toString();
			} else if (key.equals("data") && value != null) {
				// A string data value is kept as is; an object such as {"list":[]} is turned back
				// into the text {"list":[]}.
				mr.data = value instanceof String ? (String) value : JSON.toJSONString(value);
			}
		}
		return mr;
	}

	@Override
	public String toString() {
		return "MessageResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
	}
}
