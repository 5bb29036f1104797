/*
 * Sends a generic submit request with a progress dialog that opens when the object is constructed
 * and closes as soon as pullJson receives a response. The response's BoolSuccess then picks either
 * the server's error message or a fixed success toast, and the success path also notifies the
 * inherited success listener.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JustDoSth extends VolleyPost {

	public JustDoSth(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	/**
	 * Instance initializers run before the constructor body, so this null assignment happens
	 * before startProgressDialog and does not discard the dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				// Only "no" counts as failure; any other value, including "yes", takes the success
				// branch.
				if ("no".equals(result)) {
					Tools.showToast(context, jobj.getString("Exception"));
				} else {
					Tools.showToast(context, "操作成功！");
					successListener.onSuccess(null);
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

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("提交中......");
		}

		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a repeated stop call a no-op instead of dismissing twice.
			progressDialog = null;
		}

	}
}
