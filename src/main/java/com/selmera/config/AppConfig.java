/*
 * Holds process-wide flags as static volatile fields, so writes are visible across threads.
 */
package com.selmera.config;

public final class AppConfig {
	public static volatile boolean ready = false;
	private static volatile int cachedVersion = -1;
}
