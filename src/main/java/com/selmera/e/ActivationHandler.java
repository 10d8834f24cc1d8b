/*
 * Runs ActivationManager's polling checks on the Looper thread the handler was created on. Message
 * 10 runs checkActive, 11 runs checkCommit and 13 runs checkExpire. Any other code is ignored.
 */
package com.selmera.e;

import android.os.Handler;
import android.os.Message;

final class ActivationHandler extends Handler
{
  final ActivationManager manager;

  ActivationHandler(ActivationManager manager1)
  {
    manager = manager1;
  }

  @Override
  public final void handleMessage(Message message)
  {
      super.handleMessage(message);
      switch (message.what)
      {
          case 10:
            manager.checkActive();
            break;
          case 11:
            manager.checkCommit();
            break;
          case 13:
            manager.checkExpire();
            break;
          default:
            return;
      }
  }
}
