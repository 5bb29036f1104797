/*
 * Submits a store application and relays the server's answer. Only the four-argument constructor
 * shows a progress dialog; pullJson dismisses it, toasts the Exception text from the first reply
 * object and passes whereFrom plus result_ to getDataSuccessListener. result_ is assigned only
 * when BoolSuccess is "yes", so after a failure it still holds null or an earlier message when the
 * callback runs.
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

/**
 * 申请开店
 */
public class ApplyStore extends VolleyPost{
	/**
	 * Keeps its value across replies on the same instance; a failed reply does not overwrite it.
	 */
	String result_;
	private CustomProgressDialog progressDialog = null;//对话框
	/**
	 * Echoed back as the first callback argument so the caller can tell requests apart.
	 */
	private String whereFrom;//判断是哪里请求回来的
	public ApplyStore(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public ApplyStore(Context context, String url, Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
		startProgressDialog();
	}
	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if("yes".equals(result)){
					result_ = jobj.getString("Exception");
					Tools.showToast(context, result_);
				}else{
					String result_1 = jobj.getString("Exception");
					Tools.showToast(context, result_1);
				}
				// Fires for both outcomes; callers must inspect the second argument rather than
				// assume success.
				getDataSuccessListener.onGetDataSuccess(whereFrom, result_);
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
	 * No message is set on this dialog, and a second show reuses the same instance until it is
	 * stopped.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}
	/**
	 * @Title: stopProgressDialog
	 * @Description: 停止dialog
	 * @return void
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
