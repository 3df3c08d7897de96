/*
 * Shows a countdown text that ticks once a second by posting itself to the view's message queue.
 * setTimes loads the day, hour, minute and second values, beginRun starts the loop, and each tick
 * decrements the time, redraws it and reschedules. When the minutes and seconds reach zero, the
 * timer stops and sends message 0 to the handler, which must be set beforehand.
 */
package com.torlavex.customer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	private long mday, mhour, mmin, msecond;
	private boolean run = false;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * times needs at least four entries, in the order day, hour, minute, second.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}


	private Handler mHandler;

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Borrows down the units. For example, 1 minute 0 seconds becomes 0 minutes 59 seconds.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		return (run);
	}

	public void beginRun() {
		run = true;
		run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {

		if (run) {

			ComputeTime();
			if (mmin == 0 && msecond == 0) {
				stopRun();
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
			// Only minutes and seconds are shown; the hour part is always the literal "00".
			String str_min = mmin < 10 ? "0" + mmin : mmin + "";
			String strTime = "剩余  " + "00:" + str_min + ":"
					+ (msecond < 10 ? "0" + msecond : msecond + "");
			this.setText(strTime);

			// Still posts once after the stop at zero; that final run then takes the else branch
			// and removes the callbacks.
			postDelayed(this, 1000);
		} else {

			removeCallbacks(this);

		}

	}

}
