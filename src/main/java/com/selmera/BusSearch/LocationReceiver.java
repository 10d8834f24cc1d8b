/*
 * Forwards each non-null fix from the location client to the helper's LocationCallback. The second
 * listener method does nothing.
 */
package com.selmera.BusSearch;

public final class LocationReceiver implements com.baidu.location.c {
	final LocationHelper helper;

	public LocationReceiver(LocationHelper helper) {
		this.helper = helper;
	}
	@Override
	public final void a(com.baidu.location.a_2 location) {
		if (location != null) {
			this.helper.callback.onLocation(location.a(), location.b());
		}
	}

	@Override
	public final void b(com.baidu.location.a_2 location) {
	}
}
