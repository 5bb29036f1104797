/*
 * Parses recommended categories from element 1's T1 rows into Classification objects built from
 * Name, CateId and Icon. It passes them to the inherited listener under the request url.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Classification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得推荐分类
 * 
 *
 */
public class GetRecommendClassifi extends VolleyPost {

	/**
	 * Null until a successful response with at least one row. A failure flag or an empty T1 passes
	 * null, or the list from an earlier call, to the listener.
	 */
	private List<Classification> list;

	public GetRecommendClassifi(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		// Null bodies are dropped without any callback or message.
		if (json != null) {
			try {
				JSONArray jarray = new JSONArray(json);
				// 第一个对象
				JSONObject jobj0 = jarray.getJSONObject(0);
				// 是否加载成功
				String result = jobj0.getString("BoolSuccess");
				if ("yes".equals(result)) {
					// 第二个对象
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						list = new ArrayList<Classification>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjRecommendClassifi = jarray1
									.getJSONObject(i);
							String name = jobjRecommendClassifi
									.getString("Name");
							String pic = jobjRecommendClassifi
									.getString("Icon");
							String id = jobjRecommendClassifi
									.getString("CateId");
							// The constructor takes name, id, picture, which differs from the
							// order the keys are read.
							Classification classification = new Classification(name, id, pic);
							list.add(classification);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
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
