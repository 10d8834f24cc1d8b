/*
 * Progress and result notifications from DatabaseUpdater. Each ready flag is true when no download
 * was needed and false after a download.
 */
package com.selmera.BusSearch;

public interface UpdateCallback {
	void onStopDatabaseReady(boolean flag);
	void onCityDatabaseReady(boolean flag);
	void onInfoUpdated();
	void onCityCodeResolved(String cityId);
	void onLineDatabaseReady(boolean flag);
	void onUpdateCheckDone();
	void onProgress(int percent);
	void onNoUpdate();
}
