/*
 * Receives what an info check found: a version code, a file URL, or an invalid reply.
 */
package com.selmera.update;

public interface UpdateCheckListener {
	public abstract void onVersionFound(int versionCode);

	public abstract void onUrlFound(String url);

	public abstract void onInvalid();
}
