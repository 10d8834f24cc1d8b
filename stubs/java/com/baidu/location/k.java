/*
 * Stand-in for the location SDK's client options: it keeps what the app sets.
 */
package com.baidu.location;

public final class k {
	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;

	/** Opens GPS. */
	public void a() {
		openGps = true;
	}

	/** Coordinate type. */
	public void a(String type) {
		coorType = type;
	}

	/** Scan span in milliseconds. */
	public void a(int span) {
		scanSpan = span;
	}

	/** Asks for no point-of-interest extras. */
	public void b() {
	}

	/** Address type. */
	public void b(String type) {
		addrType = type;
	}
}
