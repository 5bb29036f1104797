/*
 * Submits a product edit behind a progress dialog shown from construction until the response
 * arrives. A BoolSuccess of "yes" notifies the success listener. The server's Exception text is
 * shown as a toast on both outcomes.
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

public class Product03ProductEdit extends VolleyPost {
	private String whereFrom;

	public Product03ProductEdit(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	public Product03ProductEdit(Context context, String url,
			Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
		startProgressDialog();
	}

	/**
	 * The initializer runs before the constructor body, so the dialog started by either
	 * constructor is not overwritten.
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
				// Only "yes" is treated as success, unlike the "no" test used by the other submit
				// requests.
				if ("yes".equals(result)) {
					successListener.onSuccess(null);
				}
				
				// Runs after onSuccess, so if the Exception key is missing the listener has
				// already fired before the JSONException is thrown.
				Tools.showToast(context, jobj.getString("Exception"));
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
			// Cleared so a repeated stop is harmless.
			progressDialog = null;
		}

	}
}
