/*
 * Holds the push service permission name as a string constant.
 */
package com.torlavex.customer;

public final class Manifest {
	public static final class permission {
		public static final String customer = "getui.permission.GetuiService.com.dreaming.customer";
	}
}
