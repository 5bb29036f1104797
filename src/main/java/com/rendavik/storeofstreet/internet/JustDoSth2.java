/*
 * Reads the server message from element 0 of the response and passes it to the data listener,
 * keyed by the request url.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JustDoSth2 extends VolleyPost {
	private String info;

	public JustDoSth2(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					// Taken only on success, so a failed response passes null, or the text kept
					// from an earlier call.
					info = jobj.getString("Exception");
				}
				// Skipped if the response fails to parse.
				getDataSuccessListener.onGetDataSuccess(url, info);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public String getPageIndex() {
		return null;
	}

}
