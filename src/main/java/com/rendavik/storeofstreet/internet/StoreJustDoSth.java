/*
 * Posts a small action and passes the BoolSuccess text of the reply's first object to the success
 * listener unchanged.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 收藏、访问等小操作：把服务器的 BoolSuccess（"yes"/"no"）交给 onSuccess，提示由调用者自己做
 */
public class StoreJustDoSth extends VolleyPost {

	public StoreJustDoSth(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		// A null reply only shows a toast; the listener is not called.
		if (json == null) {
			Tools.showToast(context, "网络连接有问题！");
			return;
		}
		try {
			String result = new JSONArray(json).getJSONObject(0).getString("BoolSuccess");
			if (successListener != null) {
				successListener.onSuccess(result);
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, so the listener never hears back.
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}
}
