/*
 * Sends msgReload to InstallLine's handler from another thread; the handler then shows the page
 * toast.
 */
package com.selmera.install;

final class InitRunnable
    implements Runnable
{
    final InstallLine installLine;

    InitRunnable(InstallLine installline)
    {
        installLine = installline;
    }

    @Override
    public final void run()
    {
        installLine.handler.sendEmptyMessage(installLine.msgReload);
    }
}
