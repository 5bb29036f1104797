/*
 * Classifies a response into one of three tags, "no", "vip" or "vip_not", and reports it to the
 * inherited listener with a null key. A loading dialog is shown from construction until the
 * response arrives.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreType extends VolleyPost {

	String tag;
	
	private CustomProgressDialog progressDialog = null;

	public GetStoreType(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		if (json != null) {
			try {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				// Only the exact value "no" counts as failure. Any other flag falls through to the
				// T1 check, where two rows give "vip" and zero rows give "vip_not".
				if ("no".equals(result)) {
					tag = "no";
				}else{
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if(jarray1.length()>0){
						tag = "vip";
					}else{
						tag = "vip_not";
					}
				}
				
				getDataSuccessListener.onGetDataSuccess(null, tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

	/**
	 * 启动等待对话框
	 * */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();

	}

	/**
	 * 停止等待对话框
	 * */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}
}
