/*
 * Sends a byte array over the owner's TCP stream on a background thread, waiting up to eight
 * one-second pauses for the stream and then writing and flushing it five times; when no stream
 * appeared or no reply has arrived yet, it clears sendDone so the owner resends.
 */
package com.selmera.wifi;

import java.io.IOException;

final class SendTask implements Runnable {
	final WifiDataManager owner;
	private final byte[] data;

	SendTask(WifiDataManager owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			int i;
			for (i = 0; i < 8; i++) {
				if (this.owner.tcpClient.getOutputStream() == null) {
					try {
						Thread.sleep(1000, 0);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					int j = 0;
					while (j < 5) {
						this.owner.tcpClient.getOutputStream().write(this.data);
						this.owner.tcpClient.getOutputStream().flush();
						j++;
					}
					break;
				}
			}
			// i reaches 8 only when the stream was null on every attempt.
			if (i < 8 && this.owner.received) {
				return;
			}
			// Marks the send as unfinished so the next received frame triggers a resend
			this.owner.sendDone = false;
		} catch (IOException e) {
			try {
				Thread.sleep(200, 0);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}
	}
}
