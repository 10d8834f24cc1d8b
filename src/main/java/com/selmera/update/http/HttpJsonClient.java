package com.selmera.update.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a form-encoded POST and parses the reply as JSON. Each call has its own stream, text and
 * result.
 */
public final class HttpJsonClient {

	public static JSONObject postJson(String url, List params) {
		InputStream is = null;
		JSONObject jObj = null;
		String json = "";

		try {
			//设置连接参数
			HttpParams httpParams = new BasicHttpParams();
			// Both timeouts are 10000 ms, so one request can block for about 20 seconds in all.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			HttpPost post = new HttpPost(url);//新建POST连接对象
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));//设置连接实体
			HttpResponse response = client.execute(post);//进行请求并返回响应对象
			HttpEntity entity = response.getEntity();//提取消息实体
			is = entity.getContent();//获取输入流
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the request failed, is stays null; a null stream throws here and json stays empty.
		try {
			//使用BufferedReader读取输入流
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuilder builder = new StringBuilder();
			while (true) {
				String line = reader.readLine(); //读取每行数据
				if (line == null) {
					is.close();
					json = builder.toString(); //转换成字符串
					break;
				}
				// readLine drops line breaks, so each line gets "\n" back; JSON parsing ignores
				// them.
				builder.append(line + "\n");
			}
		} catch (Exception e) {
		}

		// A parse failure leaves jObj null.
		try {
			//转换成json对象
			jObj = new JSONObject(json);
		} catch (JSONException e) {
		}

		return jObj;
	}
}
