/*
 * Splits the raw Alipay string on ';' and takes the braced value of each recognised key. A key
 * missing from the text leaves its field null, and an empty input leaves all three fields null.
 */
package com.torlavex.customer.domain;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果，格式：resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus={9000}" also starts
			// with "result" and would otherwise land in the result field.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result")) {
				result = valueOf(part);
			} else if (part.startsWith("memo")) {
				memo = valueOf(part);
			}
		}
	}

	/** the text between the first '{' and the last '}' of key={value} */
	private static String valueOf(String part) {
		// For "memo={ok}", start is 4 and end is 7, so substring(5, 7) gives "ok". A part without
		// braces yields an empty string.
		int start = part.indexOf('{');
		int end = part.lastIndexOf('}');
		return start < 0 || end < start ? "" : part.substring(start + 1, end);
	}

	/** 9000 成功，8000 确认中，4000 失败，6001 用户取消，6002 网络出错 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
