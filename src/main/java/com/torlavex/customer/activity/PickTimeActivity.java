/*
 * Shows the activity_pick_time layout, with no data loading or listeners.
 */
package com.torlavex.customer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torlavex.customer.R;

public class PickTimeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_time);
	}
}
