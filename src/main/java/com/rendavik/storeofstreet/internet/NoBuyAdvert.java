/*
 * Parses advert slot listings into BuyAdvert_Bean objects and passes them to the data listener
 * under the caller-supplied whereFrom key. Each row of element 1's T1 array fills nine bean fields
 * through setters. The rows are read only when element 0's BoolSuccess is "yes".
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.BuyAdvert_Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoBuyAdvert extends VolleyPost {
	/**
	 * Stays null when the three-argument constructor is used, so the listener then receives a null
	 * key.
	 */
	private String whereFrom;

	public NoBuyAdvert(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public NoBuyAdvert(Context context, String url, Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
	}
	private List<BuyAdvert_Bean> list;

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// A fresh list is built on every parsed response, so a failed or empty response
				// passes an empty list rather than null.
				list = new ArrayList<BuyAdvert_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							// Every key is required; a missing one throws, drops the list and
							// skips the listener.
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							BuyAdvert_Bean advert_Bean = new BuyAdvert_Bean();
							advert_Bean
									.setBuyCount(jobjBanner.getString("BuyCount"));
							advert_Bean.setDay(jobjBanner.getString("Day"));
							advert_Bean.setId(jobjBanner.getString("Id"));
							advert_Bean
									.setImageUrl(jobjBanner.getString("ImageUrl"));
							advert_Bean.setNo(jobjBanner.getString("No"));
							advert_Bean.setPosition(jobjBanner.getString("Position"));
							advert_Bean.setPrice(jobjBanner.getString("Price"));
							advert_Bean.setTitle(jobjBanner.getString("Title"));
							advert_Bean.setBookCount(jobjBanner.getString("BookCount"));
							list.add(advert_Bean);
						}
					}
				}
				// Not reached when parsing fails or json is null.
				getDataSuccessListener.onGetDataSuccess(whereFrom, list);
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
