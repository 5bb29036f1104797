/*
 * Parses recommended link tiles into Banner objects and reports them to the inherited listener
 * under the fixed key "recommend3". Unlike the other parsers here, it reads the rows from T2 in
 * element 1 and spells the link id key LinkID.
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
 * 首页分类下面的推荐三个
 *  
 */
public class GetShopRecommendThree extends VolleyPost {

	/**
	 * Null until a successful response with rows, so a failure flag or an empty T2 delivers null
	 * or the previous list.
	 */
	List<Banner> list;

	public GetShopRecommendThree(Context context, String url,
			Map<String, String> map) {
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
					// T2, not T1, holds these rows. A response without T2 throws and skips the
					// callback.
					JSONArray jarray1 = jobj1.getJSONArray("T2");
					if (jarray1.length() > 0) {
						list = new ArrayList<Banner>();
						for (int i = 0; i < jarray1.length(); i++) {// 推荐三
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							String bannerPicUrl = jobjBanner
									.getString("ImageUrl");
							String bannerId = jobjBanner.getString("LinkType");
							String bannerLinkId = jobjBanner
									.getString("LinkID");
							String title = jobjBanner.getString("Title");
							// This four-argument Banner form also carries the Title.
							Banner banner = new Banner(bannerId, bannerPicUrl,
									bannerLinkId, title);
							list.add(banner);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess("recommend3", list);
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
