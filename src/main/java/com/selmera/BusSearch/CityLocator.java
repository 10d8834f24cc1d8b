/*
 * Resolves the current city name and checks connectivity for the bus search screens. The context
 * constructor registers this object with a LocationHelper, which reports back through
 * onCityResolved. That method trims the name and passes it to the ConnectionListener, so
 * setCallback must run before any city arrives. Polling runs on new threads started by
 * startLocating, fetchCity and retryAfterDelay, while NetworkToastHandler reads context,
 * toastState and messageWhat from this object.
 */
package com.selmera.BusSearch;

import android.content.Context;
import android.os.Handler;

import com.selmera.net.NetworkChecker;
import com.selmera.travel.CityNameListener;
import com.selmera.travel.LocationHelper;
import com.selmera.wifi.WifiController;

public final class CityLocator implements CityNameListener {
	private LocationHelper locationHelper;
	private WifiController wifiController;
	NetworkChecker networkChecker;
	Context context;
	ConnectionListener callback;
	/**
	 * networkOk, cityFound and messageWhat are static, so every instance shares one value; the
	 * static block sets them once per class load.
	 */
	public static boolean networkOk;
	private Handler handler;
	int toastState;
	static boolean cityFound;
	static int messageWhat;

	static {
		messageWhat = 0;
		cityFound = false;
		networkOk = false;
	}

	public CityLocator() {
		this.toastState = 0;
		// The no-argument Handler binds to the Looper of the constructing thread, so each
		// constructor must run on a thread that has one.
		this.handler = new NetworkToastHandler(this);
	}

	public CityLocator(Context context) {
		this.toastState = 0;
		this.handler = new NetworkToastHandler(this);
		this.context = context;
		this.wifiController = WifiController.getInstance(context);
		this.locationHelper = new LocationHelper(context);
		this.locationHelper.setCityListener(this);
		this.networkChecker = new NetworkChecker(context);
	}

	/**
	 * Sets up only context and networkChecker; locationHelper and wifiController stay null, and
	 * the flag value is never read.
	 */
	public CityLocator(Context context, byte flag) {
		this.toastState = 0;
		this.handler = new NetworkToastHandler(this);
		this.context = context;
		this.networkChecker = new NetworkChecker(context);
	}

	public final void startLocating() {
		new Thread(new ConnectivityRunnable(this)).start();
	}

	public final void setCallback(ConnectionListener connectionListener) {
		this.callback = connectionListener;
	}

	@Override
	public final void onCityResolved(String cityString) {
		if ((cityString != null) && (!cityString.equals(""))) {
			cityFound = true;
			// Example: "北京市" has lastIndex 2 and ends in 市, so the callback gets "北京"; null or
			// empty input calls nothing and leaves cityFound unchanged.
			int lastIndex = cityString.length() - 1;
			char lastChar = cityString.charAt(lastIndex);
			// drop the trailing "市" (city) suffix
			if ('市' == lastChar) {
				cityString = cityString.substring(0, lastIndex);
			}
			this.callback.onMessage(cityString);
		}
	}

	public final void fetchCity() {
		new Thread(new FastPollRunnable(this)).start();
	}

	public final boolean checkNetwork() {
		return this.networkChecker.isConnected();
	}

	public final void retryAfterDelay() {
		try {
			// Sleeps on the calling thread for two seconds before the SlowPollRunnable thread is
			// started.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		new Thread(new SlowPollRunnable(this)).start();
	}

	public final void startLocationClient() {
		this.locationHelper.requestLocation();
	}
}
