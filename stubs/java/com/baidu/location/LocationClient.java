package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK client, a device: the location it finds is the one given by
 * the Java system properties baidu.location.lat, baidu.location.lng (degrees), baidu.location.city,
 * baidu.location.addr and baidu.location.street, read at start(). With none of them set there is
 * no fix and the listeners are not called (the app keeps its default city). A fix is delivered
 * once per start(), later on the main looper; stop() cancels a fix not yet delivered.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Runnable pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		String city = System.getProperty("baidu.location.city");
		String addr = System.getProperty("baidu.location.addr");
		String street = System.getProperty("baidu.location.street");
		if (lat == null && lng == null && city == null && addr == null && street == null) {
			return; // no fix
		}
		boolean withAddr = "all".equals(option.addrType);
		final BDLocation location = new BDLocation(lat == null ? 0 : Double.parseDouble(lat),
				lng == null ? 0 : Double.parseDouble(lng), withAddr ? city : null,
				withAddr ? addr : null, withAddr ? street : null);
		stop();
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		};
		handler.post(pending);
	}

	public void stop() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
