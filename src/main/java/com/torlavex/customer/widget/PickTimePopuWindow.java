/*
 * Builds a full-width popup around an inflated time-picker layout and routes its cancel and
 * confirm views to one click listener passed in by the caller. The constructor inflates the
 * content, wires both views and sizes the window to full width and content height. It then makes
 * the window focusable with a translucent dark background and installs a root touch listener that
 * dismisses the popup when a release lands above the picker panel.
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

public class PickTimePopuWindow extends PopupWindow {

	private View mMenuView;
	private View pick_time_cancel_tv, pick_time_sure_tv;

	public View getmMenuView() {
		return mMenuView;
	}

	public void setmMenuView(View mMenuView) {
		this.mMenuView = mMenuView;
	}

	/**
	 * FILL_PARENT is deprecated, hence the suppression. The listener must tell cancel from confirm
	 * by view id.
	 */
	@SuppressWarnings("deprecation")
	public PickTimePopuWindow(Activity context, OnClickListener itemsOnClick) {
		super();

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater
				.inflate(R.layout.view_pick_time_popupwindow, null);

		pick_time_cancel_tv = mMenuView.findViewById(R.id.pick_time_cancel_tv);
		pick_time_sure_tv = mMenuView.findViewById(R.id.pick_time_sure_tv);

		pick_time_cancel_tv.setOnClickListener(itemsOnClick);
		pick_time_sure_tv.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives focus and key input while shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);

		// An ARGB colour: black with alpha 0xb0, so the content behind shows dimly.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// dismiss when touched above the picker panel
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mMenuView coordinates. For example, if the panel top is 400
				// and a release happens at y 250, the popup is dismissed.
				int height = mMenuView.findViewById(R.id.pick_time_parent)
						.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the root view, including ones that do not dismiss.
				return true;
			}
		});

	}
}
