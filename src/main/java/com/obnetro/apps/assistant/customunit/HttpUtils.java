/*
 * Sends a string body as a UTF-8 JSON POST through the async HTTP library, with the response
 * delivered to the caller's handler. PostData makes a new client and targets AppConfig.HTTP_URL;
 * newPostData reuses the given client and takes the URL from the caller.
 */
package com.obnetro.apps.assistant.customunit;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.assistant.myapp.AppConfig;

import org.apache.http.entity.StringEntity;

public class HttpUtils {
	
	public static void PostData(String request_str,Context mContext,AsyncHttpResponseHandler asyncHttpHandler){
		// Any exception while building the entity or starting the request is printed and
		// swallowed, so the handler then gets no callback.
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			StringEntity entity = new StringEntity(request_str, "UTF-8");
			client.post(mContext, AppConfig.HTTP_URL, entity, AppConfig.POST_TYPE, asyncHttpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void newPostData(AsyncHttpClient client,String request_str,Context mContext,AsyncHttpResponseHandler asyncHttpHandler,String url){
		try {
			StringEntity entity = new StringEntity(request_str, "UTF-8");
			client.post(mContext, url, entity, AppConfig.POST_TYPE, asyncHttpHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
