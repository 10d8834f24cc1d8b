/*
 * Starts location updates. If neither the network nor the GPS provider is enabled, it shows a
 * toast and opens the system location settings instead. Otherwise it configures and starts the
 * location client. Fixes reach LocationReceiver, which forwards them to the callback given to
 * setCallback.
 */
package com.selmera.BusSearch;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

public final class LocationHelper {
	public com.baidu.location.e client = null;
	LocationCallback callback;
	/**
	 * Field initialisers run before the constructor body, so this receiver already exists when the
	 * constructor hands it to the client.
	 */
	public LocationReceiver listener = new LocationReceiver(this);
	
	public LocationHelper(Context context) {
		this.context = context;
		client = new com.baidu.location.e(context);
		client.b(this.listener);
	}

	private Context context;
	public final void startLocating() {
		LocationManager locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		if (!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(context, "请勾选位置源,无线网络或GPS!", Toast.LENGTH_LONG).show();
			context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} else {
			com.baidu.location.k option = new com.baidu.location.k();
			option.a();
			option.a("bd09ll");
			option.b();
			option.b("all");
			option.a(10000);
			this.client.a(option);
			this.client.b();
		}
	}

	/**
	 * Must be set before the first fix arrives, because LocationReceiver calls it without a null
	 * check.
	 */
	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
}
