/*
 * Callback that receives a dialog and whether it was confirmed or declined.
 */
package com.torlavex.customer.listener;

import android.app.Dialog;

public interface OnConfirmListener {

	public void onClick(Dialog dialog,boolean confirm);

}
