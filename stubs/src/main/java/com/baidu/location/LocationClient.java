// Stand-in for the Baidu location SDK's LocationClient. A device, not a service: it reports the
// location that the system property stub.location gives ("lat,lng,province,city,district,street,
// streetNumber"), read at each request, to the registered listeners on the main thread; without
// that setting it has no fix and reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts the client, which reports a first fix. */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Asks for one fix: 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		final BDLocation location = BDLocation.parse(System.getProperty("stub.location"));
		if (location != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (!started)
						return;
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
						l.onReceiveLocation(location);
				}
			});
		}
		return 0;
	}
}
