/*
 * Stand-in for the location SDK's client. On start it takes the device's last known position
 * from Android's LocationManager and its city and district from android.location.Geocoder,
 * and hands the fix to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class e {
	private final Context context;
	private final List<c> listeners = new ArrayList<c>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private k option = new k();

	public e(Context context) {
		this.context = context;
	}

	/** Registers a listener. */
	public void b(c listener) {
		listeners.add(listener);
	}

	/** Sets the options. */
	public void a(k option) {
		this.option = option;
	}

	/** Starts locating: one fix is delivered. */
	public void b() {
		// One fix only; options are never read, whereas the SDK's client repeats fixes while the
		// scan span is 1000 ms or more.
		new Thread(new Runnable() {
			public void run() {
				final a_2 fix = locate();
				handler.post(new Runnable() {
					public void run() {
						for (c listener : new ArrayList<c>(listeners)) {
							listener.a(fix);
						}
					}
				});
			}
		}, "location").start();
	}

	private a_2 locate() {
		a_2 fix = new a_2();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
		if (location == null) {
			return fix;
		}
		fix.latitude = location.getLatitude();
		fix.longitude = location.getLongitude();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				fix.b.b = addresses.get(0).getLocality();
				fix.b.c = addresses.get(0).getSubLocality();
				fix.locType = a_2.NETWORK_FIX;
			}
		} catch (IOException ignored) {
		}
		return fix;
	}
}
