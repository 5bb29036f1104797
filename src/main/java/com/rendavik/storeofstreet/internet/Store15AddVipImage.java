/*
 * Sends a request and passes the Exception text from the first element of the JSON reply array to
 * the inherited listener, tagged with whereFrom. A progress dialog without a message covers the
 * wait and is dismissed when the reply arrives.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store15AddVipImage extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private String str_result;
	private String whereFrom;

	public Store15AddVipImage(Context context, String url, Map<String, String> map, String whereFrom) {
		super(context, url, map);
		this.whereFrom = whereFrom;
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		try {
			if (null != json) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				
				// Both branches read the same Exception field, so the listener gets that text on
				// success and on failure alike. If the key is missing, JSONException is thrown and
				// the listener is skipped.
				if ("yes".equals(result)) {
					str_result=jobj.getString("Exception");
				}else{
					str_result=jobj.getString("Exception");
				}
				getDataSuccessListener.onGetDataSuccess(whereFrom, str_result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

	/**
	 * Shows the dialog without setting any message text.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
