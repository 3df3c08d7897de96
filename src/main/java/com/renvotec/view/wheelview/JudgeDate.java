package com.renvotec.view.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * Whether the whole text is a date in the given format (strictly: "2016-02-30" is not).
	 */
	public static boolean isDate(String text, String format) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return sdf.parse(text, pos) != null && pos.getIndex() == text.length();
	}
}
