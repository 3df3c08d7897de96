/*
 * Callback invoked with an int index for a new intent.
 */
package com.torlavex.customer.listener;

public interface OnNewIntentListener {
	public void onNewIntent(int index);
}
