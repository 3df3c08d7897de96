/*
 * Single no-argument callback for a hide notification.
 */
package com.torlavex.customer.listener;

public interface OnHideListener {
	public void onHide();
}
