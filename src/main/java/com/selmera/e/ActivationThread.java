/*
 * Sleeps on a background thread and then posts a message to the manager's handler, which turns one
 * poll into a delayed retry. Action 12 waits 400 ms and posts 10, but only if the manager is not
 * stopped. Action 13 waits 1200 ms and posts 11, and action 14 waits 1200 ms and posts 13.
 */
package com.selmera.e;

final class ActivationThread extends Thread {
    private final int message;
    final ActivationManager manager;

    ActivationThread(ActivationManager manager1, int action)
    {
        super();
      manager = manager1;
    message = action;
  }

  @Override
  public final void run()
  {
      switch (message)
      {
          case 12:
            // stopped is read once, before the sleep, and the handler-side checks test it again.
            if (!manager.stopped)
            {
              try
              {
                Thread.sleep(400L);
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
              manager.activityHandle.sendEmptyMessage(10);
              return;
            }
            break;
          case 13:
            try
            {
              Thread.sleep(1200L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            manager.activityHandle.sendEmptyMessage(11);
            return;
          case 14:
            try
            {
              Thread.sleep(1200L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            manager.activityHandle.sendEmptyMessage(13);
            return;
    }
  }
}
