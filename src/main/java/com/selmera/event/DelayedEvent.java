/*
 * Holds one queued code and the wall-clock time in milliseconds when it becomes due.
 */
package com.selmera.event;

public final class DelayedEvent {
	public long dueTime;
	public int code;

	public DelayedEvent() {
	}

}
