/*
 * Stand-in for the location SDK's location fix: latitude, longitude, result code and the
 * address (field b: city in b.b, district in b.c).
 */
package com.baidu.location;

public final class a_2 {
	/** Result code of a network fix, the only one the app acts on. */
	public static final int NETWORK_FIX = 161;
	/** Result code when no fix could be had. */
	public static final int NO_FIX = 62;

	public final Address b = new Address();
	double latitude;
	double longitude;
	int locType = NO_FIX;

	public double a() {
		return latitude;
	}

	public double b() {
		return longitude;
	}

	public int d() {
		return locType;
	}

	public static final class Address {
		/** City. */
		public String b;
		/** District. */
		public String c;
	}
}
