/*
 * Asks the info server, from a background task, for either the latest info version code or the
 * info file's address, and reports the answer to an UpdateCheckListener. requestVersion and
 * requestUrl store the language and mode, then start an UpdateInfoTask, which copies both and
 * posts them. The task writes its result into latestVersionCode or fileAddress here and calls the
 * listener. An invalid or failed reply reaches the listener only while showErrors is set.
 */
package com.selmera.update;

import android.os.AsyncTask;

import com.selmera.jni.WebUrl;
import com.selmera.update.http.HttpJsonClient;

public final class InfoUpdateChecker {
	private final String invalidMode = "invalid";
	private final String versionMode = "version";
	private final String urlMode = "url";

	HttpJsonClient helper = new HttpJsonClient();
	String infoUrl = "";

	private final String successKey = "success";
	private final String askModeKey = "askMode";
	private final String langKey = "lang";
	private final String fileAddressKey = "fileAddress";
	private final String versionCodeKey = "versionCode";

	String requestMode = "";
	String fileAddress = "";
	String requestValue = "";
	/**
	 * Zero means no version is known; the task reports a version only when this is non-zero.
	 */
	int latestVersionCode = 0;

	boolean showErrors = false;

	/**
	 * Must be set before a task finishes, because the task calls it without a null check.
	 */
	UpdateCheckListener listener;

	public InfoUpdateChecker() {
		this.infoUrl = WebUrl.getInfoTextFileUrl((byte) 1);//INFO_TEXT_FILE地址
	}

	/**
	 * Stores the mode before the task starts because the task takes it from this object when it is
	 * made; the thread pool lets several requests run at once.
	 */
	private void startRequest(String mode) {
		try {
			this.requestMode = mode;
			new UpdateInfoTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setShowErrors() {
		this.showErrors = true;
	}

	public final void clearShowErrors() {
		this.showErrors = false;
	}

	public final void setListener(UpdateCheckListener listener) {
		this.listener = listener;
	}

	public final void requestVersion(String lang) {
		this.requestValue = lang;
		this.requestMode = this.versionMode;
		startRequest(this.requestMode);
	}

	public final void requestUrl(String lang) {
		this.requestValue = lang;
		this.requestMode = this.urlMode;
		startRequest(this.requestMode);
	}
}
