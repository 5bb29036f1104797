/*
 * Parses a banner-image response and hands the image URLs to the inherited data listener under the
 * fixed key "banner". Element 0 of the JSON array holds the BoolSuccess flag. Element 1 holds a T1
 * array, and the ImageUrl of each of its rows is collected.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVipStoreBanner extends VolleyPost {
	private List<String> listPicUrl;

	public GetVipStoreBanner(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						// A new list is made only when T1 has rows, so a failed or empty response
						// leaves listPicUrl null, or as an earlier call left it.
						listPicUrl=new ArrayList<String>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjAddress = jarray1.getJSONObject(i);

							String url = jobjAddress.getString("ImageUrl");
							listPicUrl.add(url);
						}
					}

				}
				getDataSuccessListener.onGetDataSuccess("banner", listPicUrl);
			} catch (JSONException e) {
				// A parse failure or a missing key skips the listener call entirely.
				e.printStackTrace();
			}

		}

	}

	@Override
	public String getPageIndex() {
		return null;
	}

}
