/*
 * Receives connection state reports, such as those sent by the CityLocator polling runnables, plus
 * text messages.
 */
package com.selmera.BusSearch;

public interface ConnectionListener {
	void onOffline();
	void onOnline();
	void onMessage(String text);
}
