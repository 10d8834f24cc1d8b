/*
 * Starts a version check against the URL from WebUrl and passes the result to a listener.
 * checkUpdate runs an UpdateCheckTask on AsyncTask's shared thread pool, which fills the static
 * fields and then calls the listener, so setListener has to be called before a check can succeed.
 */
package com.selmera.update;

import android.os.AsyncTask;

import com.selmera.jni.WebUrl;
import com.selmera.update.http.HttpJsonClient;

public final class UpdateChecker
{

    /**
     * Static, so every checker shares the last successful result; these stay 0 and "" until then.
     */
    public static int latestVersionCode = 0;
    public static String downloadAddress = "";
    HttpJsonClient apiClient;
    final private String successKey;//成功key
    final private String versionCodeKey;//版本key
    final private String downloadAddressKey;//下载地址key
    String versionUrl;//地址
    UpdateListener listener;//版本升级监听者

    public UpdateChecker()
    {
        apiClient = new HttpJsonClient();
        versionUrl = "";
        successKey = "success";
        versionCodeKey = "versionCode";
        downloadAddressKey = "downloadAddress";
        versionUrl = WebUrl.versionUrl((byte)1);
    }

    public final void checkUpdate()
    {
        try{
            (new UpdateCheckTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        
    }

    public final void setListener(final UpdateListener listener)
    {
        this.listener = listener;
    }
}
