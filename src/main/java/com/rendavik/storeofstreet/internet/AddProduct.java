/*
 * Posts a product submission and shows a progress dialog from construction until the JSON reply
 * arrives. The reply is read as an array whose first object carries a BoolSuccess flag and an
 * Exception message; on "yes" the success listener fires with null, and the message is toasted in
 * both outcomes.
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

public class AddProduct extends VolleyPost{
	private CustomProgressDialog progressDialog = null;//对话框
	/**
	 * Stored by the four-argument constructor; pullJson does not read it.
	 */
	private String whereFrom;//判断是哪里请求回来的
	public AddProduct(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}
	public AddProduct(Context context, String url, Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
		startProgressDialog();
	}
	@Override
	public void pullJson(String json) {
		// Dismissed before parsing so the dialog also closes when the body is null or malformed.
		stopProgressDialog();
		if (json != null) {
			try {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					successListener.onSuccess(null);// 调用成功回调
				}
				// Runs for both outcomes, so the server's message is shown whenever BoolSuccess
				// was read.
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
	/**
	 * 开始dialog
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog; stopProgressDialog nulls the field so a later start builds a
		// fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("提交中......");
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
