/*
 * Turns the detail reply into one HTML string and always hands it to the listener, with the URL as
 * tag. The string is the envelope's first Details value, or the raw text when the reply is not an
 * array. It is "" on a parse error, a flag other than "yes", an empty T1 or no reply at all.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（HTML）：监听器收到 HTML 字符串，没有详情时为 ""（不是 null）。
 * 答复可以是信封 [{BoolSuccess},{T1:[{Details}]}]，也可以直接是 HTML。
 */
public class GetProductDetails extends VolleyPost {

	public GetProductDetails(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		String details = "";
		if (json != null && json.trim().startsWith("[")) {
			try {
				JSONArray jarray = new JSONArray(json);
				if ("yes".equals(jarray.getJSONObject(0).getString("BoolSuccess"))) {
					JSONArray rows = jarray.getJSONObject(1).getJSONArray("T1");
					if (rows.length() > 0) {
						JSONObject row = rows.getJSONObject(0);
						details = row.optString("Details");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (json != null) {
			details = json.trim();
		} else {
			// A missing reply also shows a toast, yet the listener still fires with "".
			Tools.showToast(context, "网络连接有问题！");
		}
		getDataSuccessListener.onGetDataSuccess(url, details);
	}

	@Override
	public String getPageIndex() {
		return null;
	}
}
