/*
 * Receives a location fix as latitude and longitude.
 */
package com.selmera.BusSearch;

public interface LocationCallback {
	void onLocation(double latitude, double longitude);
}
