/*
 * Callbacks that end an update check: file downloaded, app already newest, or cancelled.
 */
package com.selmera.travel;

public interface AppUpdateListener {


  void onApkDownloaded(String fileName);
  void onAppIsNewest();
  void onCancel();

}
