/*
 * Wraps the url, form params and both Volley listeners in this package's Request and adds it to
 * the shared queue in MyApplication, which runs it asynchronously.
 */
package com.rendavik.storeofstreet.utils;

import com.android.volley.Response;
import com.rendavik.app.base.MyApplication;

import java.util.Map;

/**
 * 工具类：对request封装一下
 *
 */
public class MyHttpUtils {
	public static void request(String url,
			Map<String, String> params,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Request request = new Request(url, listener, errorListener, params) ;
		
		MyApplication.requestQueue.add(request);
	}
}
