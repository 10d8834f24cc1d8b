/*
 * Queues integer codes with a delay and, once started, has a DispatchLoop thread post each one as
 * a MessageEvent on the default EventBus after its due time. The static pending list is shared
 * with that loop, and the stopped and running flags coordinate start and stop between the two. The
 * single instance registers itself on the bus when first created.
 */
package com.selmera.event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class DelayedEventDispatcher {

	volatile static List pending = new ArrayList();
	boolean stopped;
	boolean running;
	private static DelayedEventDispatcher instance = null;

	public static synchronized DelayedEventDispatcher getInstance() {
		if (null == instance) {
			instance = new DelayedEventDispatcher();
		}
		return instance;
	}

	private DelayedEventDispatcher() {
		stopped = false;
		running = false;
		EventBus.getDefault().register(this);
	}

	/**
	 * Static, so codes can be queued before start; they wait in pending until a loop runs.
	 */
	public static void post(int delay, int code) {
		long time = System.currentTimeMillis();

		final DelayedEvent event = new DelayedEvent();
		// Due time is absolute: post(500, 7) at time T makes code 7 due at T + 500.
		event.dueTime = time + delay;
		event.code = code;
		pending.add(event);
	}

	public final void onEvent(MessageEvent messageevent) {
	}

	public final void start() {
		if (!running) {
			stopped = false;
			new Thread(new DispatchLoop(this)).start();
		}
	}

	public final void stop() {
		stopped = true;
		// Clearing means codes queued before stop are not delivered after a later start.
		pending.clear();
	}

	public final void unregister() {
		EventBus.getDefault().unregister(this);
	}
}
