/*
 * For each message whose what equals CityLocator.messageWhat, shows a short toast in the
 * CityLocator's context and flips the owner's toastState between 0 and 1. Other messages are
 * ignored.
 */
package com.selmera.BusSearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class NetworkToastHandler extends Handler {
	final CityLocator owner;

	NetworkToastHandler(CityLocator cityLocator) {
		this.owner = cityLocator;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == CityLocator.messageWhat) {
			if (owner.toastState == 0) {
				owner.toastState = 1;
				Toast.makeText(
						owner.context,
						"网络不可以使用,请确保您的网络畅通 ",
						Toast.LENGTH_SHORT).show();
			} else {
				owner.toastState = 0;
				Toast.makeText(
						owner.context,
						"网络不可以使用,请确保您的网络畅通",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
