/*
 * Builds FirstPageSales entries from a zone-list response and hands them to the data listener,
 * keyed by the request url. Element 0's BoolSuccess gates reading element 1's T1 array, and each
 * row supplies an id, zone type, image, title and description.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.FirstPageSales;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetZoneList extends VolleyPost {

	public GetZoneList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	private List<FirstPageSales> list;

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");

				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						// The list is replaced only when T1 has rows, so an empty or failed
						// response passes null, or the list from an earlier call.
						list=new ArrayList<FirstPageSales>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjAddress = jarray1.getJSONObject(i);

							String salesId = jobjAddress.getString("Id");
							String salesType = jobjAddress.getString("ZoneType");
							String salesPic = jobjAddress.getString("ImageUrl");
							String salesName = jobjAddress.getString("Title");
							String salesInstruction = jobjAddress
									.getString("Description");
							// The constructor takes the name and description before the picture,
							// and its sixth argument is always an empty string here.
							FirstPageSales sales = new FirstPageSales(salesId,
									salesType, salesName, salesInstruction,
									salesPic, "");
							list.add(sales);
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
