/*
 * Waits in the background for SupportLinesCallback to finish, showing a progress dialog in the
 * meantime. onPreExecute replaces any open dialog, clears installedLines and resets dataLoaded;
 * doInBackground polls the flag; onPostExecute closes the dialog, writes the line list to the
 * screen and shows a toast when lines were found.
 */
package com.selmera.install;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selmera.travel.R;

final class SupportLinesTask extends AsyncTask
{
    final InstallLine installLine;

    SupportLinesTask(InstallLine installline)
    {
        installLine = installline;
    }

    // poll until the support-lines callback has finished
    private Integer waitForAllOk()
    {
        // Checks every 100 ms and returns only after dataLoaded becomes true; an interrupt is
        // printed and the loop goes on.
        while (!installLine.dataLoaded) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return Integer.valueOf(0);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return waitForAllOk();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Integer)obj);
        // The dialog field is cleared so the next task starts without it.
        if (installLine.progressDialog != null) {
            installLine.progressDialog.dismiss();
            installLine.progressDialog.cancel();
            installLine.progressDialog = null;
        }

        installLine.showInstalledLines();

        // The toast only appears when the callback added at least one line; an empty result leaves
        // just the text written by showInstalledLines.
        if (installLine.installedLines.size() != 0 && installLine.installedLines != null) {
            String message = installLine.getString(R.string.install_line_page_aleady_install_line_follow_0) + installLine.cityName + installLine.getString(R.string.install_line_page_aleady_install_line_follow_1);
            installLine.helper.show(installLine, message);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        // A dialog left by an earlier task is cancelled, so only one is shown at a time.
        if (installLine.progressDialog != null) {
            installLine.progressDialog.cancel();
            installLine.progressDialog = null;
        }

        installLine.progressDialog = new ProgressDialog(installLine);
        installLine.progressDialog.setMessage(installLine.getString(R.string.install_line_page_preparing_data));

        // A failure to show the dialog is ignored and the task still goes on.
        try {
            installLine.progressDialog.show();
        } catch (Exception exception) {
        }

        installLine.progressDialog.setCanceledOnTouchOutside(false);
        // Runs on the calling thread when execute is called, so the list and flag are reset before
        // the response can arrive.
        installLine.installedLines.clear();
        installLine.dataLoaded = false;
    }
}
