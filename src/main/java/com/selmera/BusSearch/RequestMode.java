/*
 * Codes for the from_where extra; LineItemClickListener sends MODE_LINE as text.
 */
package com.selmera.BusSearch;

public final class RequestMode {
	public static int MODE_STATION = 0;
	public static int MODE_LINE = 1;
}
