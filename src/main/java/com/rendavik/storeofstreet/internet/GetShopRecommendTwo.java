/*
 * Parses a recommendation response into Banner objects and hands them to the inherited success
 * listener under the fixed key "recommend2". The response is a JSON array: element 0 carries the
 * BoolSuccess flag, and element 1 holds the rows under "T3".
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShopRecommendTwo extends VolleyPost {
	/**
	 * Stays null until a successful response with at least one T3 row arrives. A later empty or
	 * failed response leaves the earlier list in place, and that list is what gets reported.
	 */
	List<Banner> list;

	public GetShopRecommendTwo(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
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
					JSONArray jarray1 = jobj1.getJSONArray("T3");
					if (jarray1.length() > 0) {
						list = new ArrayList<Banner>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							// 图片URL
							String bannerPicUrl = jobjBanner
									.getString("ImageUrl");
							String bannerId = jobjBanner
									.getString("LinkType");
							String bannerLinkId = jobjBanner
									.getString("LinkID");
							// 标题
							String title = jobjBanner.getString("Title");
							Banner banner = new Banner(bannerId, bannerPicUrl,bannerLinkId,
									title);
							list.add(banner);
						}
					}
				}
				// Runs whatever BoolSuccess says. A JSONException anywhere above skips it, so
				// malformed input or a missing key produces no callback.
				getDataSuccessListener.onGetDataSuccess("recommend2", list);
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
