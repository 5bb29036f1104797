// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location), which no registry serves.
// The "device" position comes from the system properties baidu.location.latitude / .longitude;
// while they are unset there is no fix and listeners get null.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		// the position does not depend on the context
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts positioning: the first answer is posted to the main looper right away. */
	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	static BDLocation currentFix() {
		String lat = System.getProperty("baidu.location.latitude");
		String lon = System.getProperty("baidu.location.longitude");
		if (lat == null || lon == null) {
			return null;
		}
		try {
			return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
