/*
 * Turns an image-list response into a list of ImgUrl strings and passes it to the inherited
 * listener, keyed by the request url. The response is a JSON array: element 0 holds BoolSuccess
 * and element 1 holds the T1 rows.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得商品图片
 *  
 */ 
public class GetProductImage extends VolleyPost {

	/**
	 * Stays null unless the flag is "yes" and T1 has rows, so the listener can receive null.
	 */
	List<String> list;

	public GetProductImage(Context context, String url, Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		// A null body is ignored silently, with no callback.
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
						list = new ArrayList<String>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobj00 = jarray1.getJSONObject(i);
							String picUrl = jobj00.getString("ImgUrl");
							list.add(picUrl);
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
