/*
 * Routes messages to the UpdateManager on the handler's thread. Message 0 finishes task type 1,
 * message 1 resets the stop-list version, and other codes are dropped.
 */
package com.selmera.travel;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
	
	final UpdateManager updater;
	UpdateHandler(UpdateManager manager)
	{
		updater = manager;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			updater.onTaskFinished(1);
			break;
		case 1:
			updater.resetStopListVersion();
			break;
		default:
			break;
		}
	}
}
