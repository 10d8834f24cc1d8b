/*
 * After a first 30-second wait, sends MSG_REFRESH to the CurrentLine handler every 30 seconds
 * while line.refreshing stays true. Clearing the flag ends the loop at the next wake-up.
 */
package com.selmera.BusSearch;

final class LineRefreshRunnable implements Runnable {
	final CurrentLine line;

	LineRefreshRunnable(CurrentLine line) {
		this.line = line;
	}
	@Override
	public final void run() {
		try {
			Thread.sleep(30000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		while (true) {
			if (!line.refreshing) {
				break;
			}

			line.handler.sendEmptyMessage(line.MSG_REFRESH);

			try {
				Thread.sleep(30000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
