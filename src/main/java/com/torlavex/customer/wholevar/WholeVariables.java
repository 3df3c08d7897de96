/*
 * Static constants for two pages with left and right indexes, plus two mutable shared strings.
 */
package com.torlavex.customer.wholevar;

public class WholeVariables {

	public static final int PAGECOUNT=2;
	public final static int LEFTPAGE = 0;
	public final static int RIGHTPAGE = 1;
	public static String PATH_HANDOR_SERVICE = "";
    public static String HANDOR_CREATE = "";
}
