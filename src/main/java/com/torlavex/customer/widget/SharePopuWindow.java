/*
 * Builds a full-width share popup from an inflated layout and sends clicks on its three share
 * targets to one listener passed in by the caller. The constructor inflates the content, wires the
 * three views and sets full width, content height, focus, a bottom animation style and a
 * translucent dark background. A touch listener on the root view closes the popup when a finger is
 * released above the share panel; touches inside the panel are left to its child views.
 */
package com.torlavex.customer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torlavex.customer.R;

public class SharePopuWindow extends PopupWindow {

	private View mMenuView;
	private View share_to_wechat_rl, share_to_timeline_rl, microblog_share_iv;

	/**
	 * The listener receives all three share clicks and must branch on the clicked view's id.
	 * FILL_PARENT is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	public SharePopuWindow(Activity context, OnClickListener itemsOnClick) {
		super();

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.view_popu_share, null);

		share_to_wechat_rl = mMenuView.findViewById(R.id.wx_share_iv);
		share_to_timeline_rl = mMenuView.findViewById(R.id.wx_friends_circle_iv);
		microblog_share_iv = mMenuView.findViewById(R.id.microblog_share_iv);

		share_to_wechat_rl.setOnClickListener(itemsOnClick);
		share_to_timeline_rl.setOnClickListener(itemsOnClick);
		microblog_share_iv.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Lets the popup take focus and key input while it is visible.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);

		// Semi-transparent black in ARGB form, with alpha 0xb0.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// dismiss when touched above the share panel
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel top and the touch y share mMenuView coordinates. For example, with the
				// panel top at 300, a release at y 120 dismisses the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes each touch that reaches the root view, whether or not it
				// dismisses.
				return true;
			}
		});

	}
}
