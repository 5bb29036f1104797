/*
 * Loads the category list: each T1 entry's Id and Name become a Classification with an empty image
 * path. The list is created only when T1 is non-empty and is passed to getDataSuccessListener with
 * url whenever the reply parses, so callers get null after a failed flag or an empty T1.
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
 * 获取分类
 */
public class GetAllClassifi extends VolleyPost {
	private List<Classification> list;// 存放类别的集合

	public GetAllClassifi(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		// A null reply returns silently without any callback.
		if (json!=null) {
			try {
					JSONArray jarray = new JSONArray(json);
					JSONObject jobj = jarray.getJSONObject(0);
					String result = jobj.getString("BoolSuccess");
					if ("yes".equals(result)) {
						JSONObject jobj1 = jarray.getJSONObject(1);
						JSONArray jarray1 = jobj1.getJSONArray("T1");
						if (jarray1.length()>0) {
							// Allocated per successful reply, so a later reply replaces rather
							// than extends the earlier list.
							list = new ArrayList<Classification>();
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjRecommendClassifi = jarray1.getJSONObject(i);
								String id = jobjRecommendClassifi.getString("Id");
								String name = jobjRecommendClassifi.getString("Name");
								Classification classification = new Classification(name, id, "");//这里的参数imagePath为空
								list.add(classification);
							}
						}
					}
					// Any JSONException raised before this point skips the callback entirely.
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
