package com.rendavik.app.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;

import java.io.UnsupportedEncodingException;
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

	public VolleyPost(Context context, String url, Map<String, String> params) {
		this.context = context;
		this.url = url;
		this.map = params;
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pullJson(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pullJson(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}

			@Override
			protected String getParamsEncoding() {
				return "UTF-8";
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// the server may omit the charset; its text is always UTF-8
				String body;
				try {
					body = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					body = new String(response.data);
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// no automatic resend: a POST may change data on the server
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		request.setShouldCache(false);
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
