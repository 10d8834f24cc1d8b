/*
 * Declares native lookups that each return a string for a byte index. The backing library loads
 * once, when the class is first initialized, and a load failure is thrown at that point.
 */
package com.selmera.jni;

public class WebUrl {
	public static native String getInfoTextFileUrl(byte index);

	public static native String getInfoTextPath(byte index);

	public static native String getStopListFileUrl(byte index);

	public static native String getFeedbackAddress(byte index);

	public static native String getLineAndStopMessage(byte index);

	public static native String versionUrl(byte index);

	static {
		System.loadLibrary("web_data_parse");
	}
}
