/*
 * Builds a loading dialog in code rather than from a layout: a padded horizontal row with a
 * spinner followed by a message. A tap outside the dialog does not dismiss it.
 */
package com.torlavex.customer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlavex.customer.R;

/**
 * 加载进度对话框：转圈和一行提示文字
 */
public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context, String msg) {
		super(context, R.style.DefaultDialog);
		// 16 dp converted to pixels, e.g. 32 px at density 2.0. It pads all four sides and also
		// sets the gap between the spinner and the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		messageView.setText(msg);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
