/*
 * Holds the city name reported by LocationHelper, with a trailing 市 dropped, and hands it out
 * through getCityName. networkState and context are shared with NetworkToastHandler, which toggles
 * the state and shows toasts.
 */
package com.selmera.busappoint;

import android.content.Context;
import android.os.Handler;

import com.selmera.net.NetworkChecker;
import com.selmera.travel.CityNameListener;
import com.selmera.travel.LocationHelper;

public final class VoiceCityRecognizer implements CityNameListener {
	private LocationHelper locationHelper;
	/**
	 * 城市名的回调接口
	 */
	private CityNameCallback callback;
	private static int instanceCount = 0;
	private boolean started = false;
	private String cityName = "";
	private NetworkChecker netStatus;
	Context context;
	int networkState = 0;
	/**
	 * This is built at construction with the no-argument Handler constructor, so the constructing
	 * thread needs a Looper.
	 */
	private Handler handler = new NetworkToastHandler(this);

	/**
	 * Leaves locationHelper, checker and context null; only the other constructor wires the location
	 * listener.
	 */
	public VoiceCityRecognizer() {
	}

	public VoiceCityRecognizer(Context context) {
		this.context = context;
		locationHelper = new LocationHelper(context);
		// Registering itself as the helper's city listener is what makes onCityResolved receive
		// resolved names.
		locationHelper.setCityListener(this);
		netStatus = new NetworkChecker(context);
	}

	/**
	 * 设置回调接口
	 * 
	 * @param cityCallback
	 *            回调接口
	 */
	public String getCityName() {
		return cityName;
	}

	public void setCallback(CityNameCallback cityCallback) {
		this.callback = cityCallback;
	}

	@Override
	public void onCityResolved(String cityName) {
		// For example, "北京市" becomes "北京" and "市" becomes "". Null, empty and names without the
		// suffix are stored as given.
		if (cityName != null
				&& !(cityName.equals(""))
				&& '市' == cityName.charAt(cityName.length() - 1)) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		this.cityName = cityName;
	}
}
