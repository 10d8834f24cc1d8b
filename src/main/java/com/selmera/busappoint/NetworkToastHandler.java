/*
 * Shows a short "network cannot be used" toast on each message it receives. It also flips the
 * recognizer's networkState between 0 and 1 every time.
 */
package com.selmera.busappoint;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

	final class NetworkToastHandler extends Handler {
		final VoiceCityRecognizer owner;

		NetworkToastHandler(VoiceCityRecognizer owner) {
			super();
			this.owner = owner;
		}

		@Override
		public final void handleMessage(Message msg) {
			if (owner.networkState == 0) {
				owner.networkState = 1;
				Toast.makeText(owner.context, "网络不可以使用 ", Toast.LENGTH_SHORT)
						.show();
			} else {
				owner.networkState = 0;
				Toast.makeText(owner.context, "网络不可以使用", Toast.LENGTH_SHORT).show();
			}
		}
	}
