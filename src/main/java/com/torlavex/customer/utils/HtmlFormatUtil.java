/*
 * Declares an empty class with no fields or methods.
 */
package com.torlavex.customer.utils;

public class HtmlFormatUtil {
}
