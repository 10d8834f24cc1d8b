/*
 * Runs on its own thread, scanning the shared pending list about every 10 ms. It posts a
 * MessageEvent for each entry whose due time has passed and removes that entry. It exits when it
 * sees the dispatcher's stopped flag at the top of a pass.
 */
package com.selmera.event;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

final class DispatchLoop implements Runnable {

	final DelayedEventDispatcher scheduler;

	DispatchLoop(DelayedEventDispatcher eventdispatcher) {
		scheduler = eventdispatcher;
	}

	@Override
	public final void run() {
		// Set from this thread, and start checks it before launching another loop.
		scheduler.running = true;
		do {
			if (scheduler.stopped) {
				break;
			}
			try {
				long now = System.currentTimeMillis();
				for (final Iterator iter = DelayedEventDispatcher.pending
						.iterator(); iter.hasNext();) {
					DelayedEvent event = (DelayedEvent) iter.next();
					if (event.dueTime <= now) {
						final MessageEvent msgevent = new MessageEvent(
								event.code);
						EventBus.getDefault().post(msgevent);
						DelayedEventDispatcher.pending.remove(event);
					}
				}

				// The pause between passes keeps the poll from spinning the CPU.
				Thread.sleep(10L);
			} catch (Exception _ex) {
			}
		} while (true);
		scheduler.running = false;
	}

}
