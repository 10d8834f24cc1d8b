/*
 * Fetches the newest version off the UI thread and reports it on that thread. fetchVersion posts
 * an empty parameter list to the checker's versionUrl. When the JSON "success" field is 1, it
 * stores versionCode and downloadAddress in UpdateChecker's static fields and returns "OK"; any
 * other answer or any exception gives "". onPostExecute calls the listener only for "OK".
 */
package com.selmera.update;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

final class UpdateCheckTask extends AsyncTask{
    final UpdateChecker checker;

    UpdateCheckTask(final UpdateChecker updatechecker)
    {
        super();
        this.checker = updatechecker;
    }

    private String fetchVersion()
    {
        ArrayList arraylist;
        arraylist = new ArrayList();
        try{
        	JSONObject jsonobject = this.checker.apiClient.postJson(this.checker.versionUrl, arraylist);
        	int getSuccessType = jsonobject.getInt("success");
        	Log.d("AnyWolkingActivity", jsonobject.toString());
        	if (getSuccessType == 1)
        	{
	        	// 成功时读取版本号和下载地址
	        	String versionCode = jsonobject.getString("versionCode");
	        	String downloadAddress = jsonobject.getString("downloadAddress");
	            UpdateChecker.downloadAddress = downloadAddress;
	            
	            // parseInt throws on a non-numeric versionCode; the catch then returns "",
	            // although downloadAddress has already been stored.
	            UpdateChecker.latestVersionCode = Integer.parseInt(versionCode);
	            return "OK";
        	}
        	else{
        		return "";
        	}
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return ""; 
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchVersion();
    }

    protected final void onPostExecute(Object obj)
    {
        String result = (String)obj;
        if (result.equals("OK"))
        {
            this.checker.listener.onVersionResult(UpdateChecker.latestVersionCode, UpdateChecker.downloadAddress);
            return;
        } 
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
