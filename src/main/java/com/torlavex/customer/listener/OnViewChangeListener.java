/*
 * Callback that receives an int identifying the changed view.
 */
package com.torlavex.customer.listener;

public interface OnViewChangeListener
{
	public abstract void OnViewChange(int view);
}
