package com.rendavik.app.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;

import java.util.Map;

/**
 * One form POST to the server, sent by the constructor. The answer body reaches pullJson on the
 * main thread; a network error reaches it as null. Listeners are set after construction.
 */
public abstract class VolleyPost extends BaseVolleyRequest {
	public Context context;
	public String url;
	public Map<String, String> map;
	public GetDataSuccessListener getDataSuccessListener;
	public SuccessListener successListener;

	/**
	 * Volley delivers answers on the main thread, so listeners set right after construction on
	 * that thread are in place before pullJson runs.
	 */
	public VolleyPost(Context context, String url, Map<String, String> params) {
		this.context = context;
		this.url = url;
		this.map = params;
		// the form POST of utils.Request: UTF-8 both ways, no automatic resend, no cache
		StringRequest request = new com.rendavik.storeofstreet.utils.Request(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pullJson(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error detail is dropped; every failure looks the same to pullJson.
						pullJson(null);
					}
				}, params);
		getJsonString(request);
	}

	public void setOnGetDataSuccessListener(GetDataSuccessListener listener) {
		this.getDataSuccessListener = listener;
	}

	public void setOnSuccessListener(SuccessListener listener) {
		this.successListener = listener;
	}

	protected abstract void pullJson(String json);

	protected abstract String getPageIndex();
}
