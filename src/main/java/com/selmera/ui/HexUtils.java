package com.selmera.ui;

/**
 * Hex text of a byte array, for logging.
 */
public final class HexUtils {

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < data.length; ++i) {
			// Masking drops sign extension: byte -1 becomes "ff", not "ffffffff".
			String part = Integer.toHexString(data[i] & 255);
			if (part.length() == 1) {
				// Pads single digits: 0x0a gives "0a", so every byte takes two characters.
				part = '0' + part;
			}
			hex.append(part);
		}
		return hex.toString();
	}
}
