/*
 * Posts a favourite-store delete and reports the server's answer to the inherited listener as a
 * one-element list holding a single map. The map carries BoolSuccess under "result" and the
 * Exception text under "result_" whatever the flag says, so the caller decides success.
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

/*
 * 我的收藏门店删除
 */
public class User19MyFavouriteStoreDelete extends VolleyPost{
	
	private List<Map<String, String>> list;
	private String whereFrom; 
	/**
	 * Assigned only by the four-argument constructor. The three-argument one leaves this field
	 * null.
	 */
	Context context;
	public User19MyFavouriteStoreDelete(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public User19MyFavouriteStoreDelete(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.context=context;
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				// Exception is read on every reply. A reply lacking that key throws JSONException,
				// and then the listener is not called.
				String result_ = jobj.getString("Exception");
				list = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("result", result);
				map.put("result_", result_);
				list.add(map);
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
