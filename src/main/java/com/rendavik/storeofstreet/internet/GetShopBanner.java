/*
 * Builds a shop banner list from element 1's T1 rows, each giving ImageUrl, LinkType and LinkId.
 * It reports the list to the inherited listener under the fixed key "banner" instead of the
 * request url. The callback runs whenever a non-null body parses, whatever the flag says.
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

/**
 * 获得店铺主页的上面轮播banner
 *  
 */
public class GetShopBanner extends VolleyPost {

	/**
	 * Created once and appended to on each call, so a second pullJson on the same instance adds to
	 * the banners from the first.
	 */
	List<Banner> listBanner = new ArrayList<Banner>();

	public GetShopBanner(Context context, String url, Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				// 第一个对象
				JSONObject jobj0 = jarray.getJSONObject(0);
				// 是否加载成功
				String result = jobj0.getString("BoolSuccess");
				if ("yes".equals(result)) {
					// 第二个对象
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							String bannerPicUrl = jobjBanner
									.getString("ImageUrl");
							// LinkType is passed as the first Banner argument and is held here
							// under the name bannerId.
							String bannerId = jobjBanner.getString("LinkType");
							String bannerLinkId = jobjBanner
									.getString("LinkId");
							Banner banner = new Banner(bannerId,
									bannerPicUrl, bannerLinkId);
							listBanner.add(banner);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess("banner", listBanner);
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
