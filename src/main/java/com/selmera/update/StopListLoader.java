/*
 * Its only work is building the stop list file address in the constructor and keeping the listener
 * passed to setListener. The other fields start empty or zero.
 */
package com.selmera.update;

import com.selmera.jni.WebUrl;
import com.selmera.update.http.HttpJsonClient;

/**
 * Holds the stop list URL and a listener; the keys and modes match those of InfoUpdateChecker.
 */
public final class StopListLoader {
	
	private final String invalidMode = "invalid";
	private final String versionMode = "version";
	private final String urlMode = "url";
	
	HttpJsonClient helper = new HttpJsonClient();
	private String stopListUrl = "";
	
	private final String successKey = "success";
	private final String cityNameKey = "cityName";
	private final String askModeKey = "askMode";
	private final String fileAddressKey = "fileAddress";
	private final String versionCodeKey = "versionCode";
	
	private String responseText = "";
	private String fileAddressValue = "";
	private String requestValue = "";
	
	private int latestVersionCode = 0;
	
	/**
	 * StopListListener declares no methods, so this is only held, and each setListener call
	 * replaces it.
	 */
	private StopListListener listener;
	
	private boolean showErrors = false;
	
	public StopListLoader() {
		this.stopListUrl = WebUrl.getStopListFileUrl((byte) 1);
	}
	
	public final void setListener(StopListListener stopListListener) {
		this.listener = stopListListener;
	}
}
