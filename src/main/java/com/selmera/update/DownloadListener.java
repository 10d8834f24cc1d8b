/*
 * Callbacks for a download: progress, finished file with its type, error and cancel.
 */
package com.selmera.update;

public interface DownloadListener {
	public abstract void onProgress(int progress);

	public abstract void onResult(String fileName, int downloadType);

	public abstract void onError();

	public abstract void onCancel();
}
