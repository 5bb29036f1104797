/*
 * Posts a request and passes the Exception text from the first element of the JSON reply to the
 * inherited listener, tagged with whereFrom. A progress dialog with its own message covers the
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

public class Store17DeleteVipImage extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private String str_result;
	private String whereFrom;

	public Store17DeleteVipImage(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public Store17DeleteVipImage(Context context, String url, Map<String, String> map, String whereFrom) {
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
				// The same Exception field is read whatever BoolSuccess says. The listener has to
				// tell the outcome from that text alone.
				if ("yes".equals(result)) {
					str_result = jobj.getString("Exception");
				} else {
					str_result = jobj.getString("Exception");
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

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			// Uses a different message text from the loading text set by the list requests in this
			// package.
			progressDialog.setMessage("提交中......");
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
