/*
 * Requests a phone verification code. Any BoolSuccess other than "no" counts as success: a fixed
 * toast is shown and the Exception field, which carries the code, is passed to
 * getDataSuccessListener with url; on "no" only the server message is toasted and no callback
 * fires.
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
 * 获取手机验证码
 */
public class GetCode extends VolleyPost {

	public GetCode(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {//联网获取json数据后的回调
		if (json != null) {
			try {// 取数据
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				// Compares against "no", so a missing-but-readable or unexpected flag value takes
				// the success branch.
				if ("no".equals(result)) {
					Tools.showToast(context, jobj.getString("Exception"));
				}else {
					Tools.showToast(context, "验证码获取成功！");
					String code = jobj.getString("Exception");
					getDataSuccessListener.onGetDataSuccess(url, code);
				}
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
