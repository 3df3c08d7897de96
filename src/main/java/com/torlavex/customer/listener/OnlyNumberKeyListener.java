/*
 * Accepts only the digits 0 to 9 from key input and asks for a numeric keyboard whose text is
 * masked as a password.
 */
package com.torlavex.customer.listener;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只允许输入数字的按键监听（支付密码输入框），输入内容以密码方式显示
 */
public class OnlyNumberKeyListener extends NumberKeyListener {

	private static final char[] DIGITS = "0123456789".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
	}
}
