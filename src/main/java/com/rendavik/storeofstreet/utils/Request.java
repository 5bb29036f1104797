package com.rendavik.storeofstreet.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The form POST that MyHttpUtils and VolleyPost queue: UTF-8 both ways (the server may omit the
 * charset), no automatic resend (a POST may change data on the server), no cache.
 */
public class Request extends StringRequest {
	private final Map<String, String> params;

	public Request(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
		// The timeout is 15 s with zero retries, so a slow reply becomes an error instead of a
		// second POST.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected String getParamsEncoding() {
		// Form parameters are sent as UTF-8, so Chinese text reaches the server intact.
		return "UTF-8";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			// The response charset header is ignored, since Volley would otherwise fall back to
			// ISO-8859-1 when it is missing.
			body = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is only a formal fallback to the default
			// charset.
			body = new String(response.data);
		}
		return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
	}
}
