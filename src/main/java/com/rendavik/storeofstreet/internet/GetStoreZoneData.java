/*
 * Parses a zone's store list into ZoneStores entries (id, name, logo) and reports it to the
 * inherited listener keyed by the request url. This happens once the BoolSuccess flag in element 0
 * of the response array is "yes".
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ZoneStores;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreZoneData extends VolleyPost {

	private List<ZoneStores> list;

	public GetStoreZoneData(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		// Allocated once, so repeated pullJson calls accumulate entries, and a failed or empty
		// response still reports a non-null list.
		list = new ArrayList<ZoneStores>();
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");

				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjAddress = jarray1.getJSONObject(i);
							// 商家id
							String zoneStoresId = jobjAddress
									.getString("Id");
							// 商家图片
							String zoneStoresPic = jobjAddress
									.getString("Logo");
							// 商家店名
							String zoneStoresTitle = jobjAddress
									.getString("Name");
							// Arguments go in as id, name, logo, then an empty string for the
							// fourth value, which is not the order the fields are read above.
							ZoneStores store = new ZoneStores(zoneStoresId,
									zoneStoresTitle, zoneStoresPic, "");
							list.add(store);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}
}
