/*
 * Posts a request for VIP price options and converts each T1 row of the reply into a
 * VipPrice_Bean. Each bean holds the booth count, days, id, price and type, all read with
 * getString and so kept as strings. The list goes to the inherited listener along with the
 * whereFrom tag. Object 0 of the reply carries BoolSuccess and object 1 carries T1.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.VipPrice_Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * VIP价格列表
 */

public class VipPrice extends VolleyPost{
	
	private List<VipPrice_Bean> list;
	private String whereFrom;

	public VipPrice(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public VipPrice(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// Created before the flag check, so any reply that parses but is not "yes" still
				// reaches the listener as an empty list. A JSONException skips the listener call.
				list = new ArrayList<VipPrice_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							VipPrice_Bean vipPrice_Bean = new VipPrice_Bean();
							vipPrice_Bean.setBoothCount(jobjBanner.getString("BoothCount"));
							vipPrice_Bean.setDay(jobjBanner.getString("Day"));
							vipPrice_Bean.setId(jobjBanner.getString("Id"));
							vipPrice_Bean.setPrice(jobjBanner.getString("Price"));
							vipPrice_Bean.setType(jobjBanner.getString("Type"));
							list.add(vipPrice_Bean);
						}
					}
				}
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
