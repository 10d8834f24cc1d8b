/*
 * Parses the support-lines response into installedLines and then sets dataLoaded, which lets the
 * waiting SupportLinesTask show the result. A "Success" status with data adds one map per entry.
 * An empty data array or a "no_exist" status posts msgNoInstall. A null response adds nothing and
 * only marks the load done.
 */
package com.selmera.install;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SupportLinesCallback extends com.androidquery.callback.AjaxCallback<JSONObject>
{
    final InstallLine installLine;

    SupportLinesCallback(InstallLine installline)
    {
        installLine = installline;
    }

    @Override
    public final void callback(String url, JSONObject root, com.androidquery.callback.AjaxStatus ajaxStatus)
    {
        // Without a response there is nothing to parse, but dataLoaded must still be set or
        // SupportLinesTask keeps polling.
        if (root == null) {
            installLine.dataLoaded = true;
            return;
        }


        try {
            JSONObject status = root.getJSONObject("status");

            if (status.getString("message").equals("Success")) {
                JSONArray dataArray = root.getJSONArray("data");

                if (dataArray != null && dataArray.length() != 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each entry becomes a map with "id" and "name", e.g.
                        // {"id":"7","name":"K1"} adds id=7 and name=K1.
                        JSONObject lineInfo = (JSONObject)dataArray.get(i);
                        Map lineData = new HashMap();
                        lineData.put("id", lineInfo.getString("id"));
                        lineData.put("name", lineInfo.getString("name"));
                        installLine.installedLines.add(lineData);
                    }
                } else {
                    installLine.handler.sendEmptyMessage(installLine.msgNoInstall);
                }
            } else if (status.getString("message").equals("no_exist")) {
                // Any other status message adds no lines and posts nothing.
                installLine.handler.sendEmptyMessage(installLine.msgNoInstall);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Reached after a JSONException too, since it is caught above, so every non-null response
        // ends the task's wait.
        installLine.dataLoaded = true;
    }
}
