/*
 * Maps payment channel codes to display names through a single enum, with lookups from a code
 * string to either the name or the constant.
 */
package com.torlavex.customer.domain;

public class SysEnums {

	public enum EnumPayChannel
	{
		WxAppPay("0001", "微信支付"), AliPay("0002", "支付宝支付"), UnionPay("0003",
				"银联支付"), WalletPay("0004", "钱包支付"), CashPay("0099", "现金支付");

		private String code;
		private String name;

		private EnumPayChannel(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getValue() {
			return code;
		}

		public String getName() {
			return name;
		}

		/**
		 * Checks the five codes in declaration order, so "0002" gives AliPay's name and "0005"
		 * gives "". A null argument throws NullPointerException. The instance getValue() returns
		 * the code instead.
		 */
		public static String getValue(String val) {
			return val.equals(WxAppPay.getValue()) ? WxAppPay.getName() : val
					.equals(AliPay.getValue()) ? AliPay.getName() : val
					.equals(UnionPay.getValue()) ? UnionPay.getName() : val
					.equals(WalletPay.getValue()) ? WalletPay.getName() : val
					.equals(CashPay.getValue()) ? CashPay.getName() : "";
		}

		/**
		 * Same chain of checks, but returns the constant, or null when no code matches; for
		 * example, "0099" gives CashPay.
		 */
		public static EnumPayChannel getEnum(String val) {
			return val.equals(WxAppPay.getValue()) ? WxAppPay : val
					.equals(AliPay.getValue()) ? AliPay : val
					.equals(UnionPay.getValue()) ? UnionPay : val
					.equals(WalletPay.getValue()) ? WalletPay : val
					.equals(CashPay.getValue()) ? CashPay : null;
		}

		/**
		 * Prints the code, so WxAppPay becomes "0001".
		 */
		@Override
		public String toString() {
			return String.valueOf(this.code);
		}

	}
}
