/*
 * Fetches hot search terms, mapping each T1 entry's KeyWords, Id and SearchType into a
 * HotSearchKeyword in that constructor order. The list is allocated at construction, so the
 * callback gets an empty list rather than null when the flag is not "yes" or T1 is empty.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.HotSearchKeyword;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热搜词汇
 *
 */
public class GetHotKeywords extends VolleyPost {
	/**
	 * Appended to on every successful reply handled by this instance, never replaced.
	 */
	private List<HotSearchKeyword> hotSearchKeywords = new ArrayList<>();
	public GetHotKeywords(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	@Override
	public void pullJson(String json) {
		try {
			if (json!=null) {
					JSONArray jarray = new JSONArray(json);
					JSONObject jobj = jarray.getJSONObject(0);
					String result = jobj.getString("BoolSuccess");
					if ("yes".equals(result)) {
						JSONObject jobj1 = jarray.getJSONObject(1);
						JSONArray jarray1 = jobj1.getJSONArray("T1");
						if (jarray1.length()>0) {
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjKeywords = jarray1.getJSONObject(i);
								String keyWordId = jobjKeywords.getString("Id");
								String keyWordType = jobjKeywords.getString("SearchType");
								String keyWordContent = jobjKeywords.getString("KeyWords");
								// Argument order is content, id, type, which differs from the
								// order the fields are read above.
								HotSearchKeyword hotSearchKeyword = new HotSearchKeyword(keyWordContent, keyWordId, keyWordType);
								hotSearchKeywords.add(hotSearchKeyword);
							}
						}
					}
					// Skipped when json is null or any key is missing, since both paths bypass
					// this line.
					getDataSuccessListener.onGetDataSuccess(url, hotSearchKeywords);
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
