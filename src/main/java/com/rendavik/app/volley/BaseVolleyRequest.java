/*
 * Hands a prepared Volley StringRequest to the application-wide request queue for sending.
 */
package com.rendavik.app.volley;

import com.android.volley.toolbox.StringRequest;
import com.rendavik.app.base.MyApplication;

public class BaseVolleyRequest {

	protected void getJsonString(StringRequest req) {
		MyApplication.requestQueue.add(req);
	}

}
