/*
 * Background request behind InfoUpdateChecker. doInBackground posts askMode, plus lang when the
 * language is "en", to the info URL, and returns the reply's askMode or "invalid". Found values
 * are written into the owner's latestVersionCode or fileAddress. onPostExecute, on the main
 * thread, reads them back and calls the owner's listener.
 */
package com.selmera.update;

import android.os.AsyncTask;

import com.selmera.jni.WebUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class UpdateInfoTask extends AsyncTask {

	final InfoUpdateChecker owner;
	private final String requestMode;
	private final String requestValue;

	UpdateInfoTask(InfoUpdateChecker owner) {
		super();
		this.owner = owner;
		// Copied here so a later requestVersion or requestUrl on the shared owner cannot change
		// what this task sends.
		this.requestMode = owner.requestMode;
		this.requestValue = owner.requestValue;
	}

	private final String fetchInfo() {
		String state = "invalid";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("askMode", requestMode));
		// Any language other than "en" sends no lang parameter; for example, requestUrl("zh")
		// posts only askMode=url.
		if (requestValue.equals("en"))
			params.add(new BasicNameValuePair("lang", requestValue));


		try {
			JSONObject json = owner.helper.postJson(owner.infoUrl, params);//POST请求及解析返回的数据
			if (json != null) {
				int success = json.getInt("success");
				if (success == 1) {
					String mode = json.getString("askMode");
					if (mode.equals("version"))
						owner.latestVersionCode = json.getInt("versionCode");
					else if (mode.equals("url"))
						owner.fileAddress = json.getString("fileAddress");
					// Reached only after the matching field read succeeds; a missing versionCode
					// throws first and leaves "invalid".
					state = mode;
				}
			}
		} catch (Exception e) {
			// A network or parse failure, or a null reply from postJson, ends as "invalid".
			e.printStackTrace();
		}

		return state;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String state = (String) result;

		if (state.equals("invalid") && owner.showErrors)
			owner.listener.onInvalid();

		// For example, a reply with success 1, askMode "version" and versionCode 12 calls
		// onVersionFound(12); a code of 0 calls nothing.
		if (state.equals("version") && owner.latestVersionCode != 0) {
			owner.listener.onVersionFound(owner.latestVersionCode);
		}

		if (state.equals("url") && !owner.fileAddress.equals("")) {
			// The relative fileAddress is appended to the info path base to form the full URL.
			String url = WebUrl.getInfoTextPath((byte) 1) + owner.fileAddress;//INFO_FILE_PATH
			owner.listener.onUrlFound(url);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
