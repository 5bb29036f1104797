/*
 * Fetches areas and turns each T1 entry into a map with keys "name" and "id". The result goes to
 * getDataSuccessListener keyed by whereFrom instead of url, so a screen issuing several area
 * requests can route the replies; with the three-argument constructor that key is null.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取区域列表
 */
public class GetAreaList extends VolleyPost {
	private List<Map<String, String>> list;
	private String whereFrom;//回调时用于区分请求来源
	public GetAreaList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public GetAreaList(Context context, String url, Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
	}
	@Override
	public void pullJson(String json) {
		// A null reply produces no callback at all.
		if (json!=null) {
			try {
					JSONArray jarray = new JSONArray(json);
					JSONObject jobj = jarray.getJSONObject(0);
					String result = jobj.getString("BoolSuccess");
					if ("yes".equals(result)) {
						JSONObject jobj1 = jarray.getJSONObject(1);
						JSONArray jarray1 = jobj1.getJSONArray("T1");
						if(jarray1.length()>0){
							// Only built for a non-empty T1; otherwise the callback receives null.
							list = new ArrayList<Map<String,String>>();
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjBanner=jarray1.getJSONObject(i);
								String id = jobjBanner.getString("Id");
								String name = jobjBanner.getString("Name");
								// A fresh map per entry, e.g. {name=..., id=...}, so list entries
								// never share state.
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", name);
								map.put("id", id);
								list.add(map);
							}
						}
					}
					// Runs after a failed flag too, so the caller must handle a null list.
					getDataSuccessListener.onGetDataSuccess(whereFrom, list);
				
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
