/*
 * Declares native checksum and message decoders implemented in the bus_data_parse library, which
 * is loaded when the class is first initialized.
 */
package com.selmera.busdata;

public class BusMessage {
	public static native byte[] encodechecksum(byte[] data, int checksumType);

	// 校验
	public native int decodechecksum(byte[] data, int checksumType);

	static {
		System.loadLibrary("bus_data_parse");
	}

	public native int getCityIdFromMsg(byte[] data);

	public native int[] decodeRecTtsData(byte[] data);
}
