/*
 * Parses a street list into id/name maps and reports it to the inherited listener keyed by the
 * request url. An empty response is skipped without a callback. A "no" flag shows a failure toast
 * but still reports the list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStreetInfo extends VolleyPost {

	private List<Map<String, String>> list;

	public GetStreetInfo(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		list = new ArrayList<Map<String, String>>();
	}

	@Override
	public void pullJson(String json) {
		if ("".equals(json)) {
			// empty response: nothing to parse
		} else {
			try {
				if (json != null) {
					JSONArray jarray = new JSONArray(json);
					JSONObject jobj = jarray.getJSONObject(0);
					// The flag is trimmed so surrounding whitespace does not defeat the "no"
					// comparison; any other value is treated as success.
					String result = jobj.getString("BoolSuccess").trim();
					if ("no".equals(result)) {
						Tools.showToast(context, "获取信息失败！");
					} else {
						JSONObject jobj1 = jarray.getJSONObject(1);
						JSONArray jarray1 = jobj1.getJSONArray("T1");

						if (jarray1.length() > 0) {
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjStreet = jarray1.getJSONObject(i);
								String streetId = jobjStreet
										.getString("Id");
								String streetName = jobjStreet
										.getString("Name");
								
								// Each street becomes a map with the keys "id" and "name",
								// appended to the list allocated in the constructor, so repeated
								// calls accumulate entries.
								Map<String, String> map = new HashMap<String, String>();
								map.put("id", streetId);
								map.put("name", streetName);
								list.add(map);
							}
						}
					}
					getDataSuccessListener.onGetDataSuccess(url, list);
				}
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
