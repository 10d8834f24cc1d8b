/*
 * Bus payload: an integer code plus an optional data object.
 */
package com.selmera.event;

public final class MessageEvent {
	
	
	public int code;
	public Object data;
	
	public MessageEvent() {
	}
	
	public MessageEvent(int code) {
		this.code = code;
		this.data = null;
	}
}
