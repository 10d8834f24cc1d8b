/*
 * Queues one POST per request call on a Volley queue built from the application context, sending
 * the given map as form fields. The reply bytes are decoded with the charset named in the response
 * headers, parsed as a JSON object and passed to the listener. Bytes that fail to decode or parse
 * become a ParseError instead of reaching the listener.
 */
package com.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts a form with Volley and hands the JSON reply to the listener on the main thread.
 */
public final class APIClient2 {
	private final RequestQueue queue;

	public APIClient2(Context context) {
		// The application context is used so the queue does not hold on to an activity.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public final void request(String url, final Map<String, String> params, Class<JSONObject> type,
			final Response.Listener<JSONObject> listener) {
		queue.add(new Request<JSONObject>(Request.Method.POST, url, null) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				try {
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(JSONObject response) {
				listener.onResponse(response);
			}
		});
	}
}
