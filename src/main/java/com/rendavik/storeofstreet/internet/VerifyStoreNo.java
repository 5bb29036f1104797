/*
 * Posts a store-number check and shows a validating dialog from either constructor, which pullJson
 * closes. On a "yes" BoolSuccess the listener gets a one-map list with the Exception text under
 * "result" and the store Name under "result_". Otherwise the Exception text is shown as a toast,
 * and the listener still receives an empty list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyStoreNo extends VolleyPost{
	private List<Map<String, String>> list;
	private String whereFrom; 
	private CustomProgressDialog progressDialog = null;
	/**
	 * Holds the Name from the last successful check. The failure branch declares its own local
	 * with the same name, so this field keeps its previous value on failure.
	 */
	String result_;
	public VerifyStoreNo(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}
	public VerifyStoreNo(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
		// Unlike several sibling requests, both constructors here open the dialog, so pullJson
		// always has one to dismiss.
		startProgressDialog();	
	}
	@Override
	public void pullJson(String jsonString) {
		stopProgressDialog();
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				list = new ArrayList<Map<String, String>>();
				if("yes".equals(result)){
					Map<String, String> map = new HashMap<String, String>();
					result_ = jobj.getString("Name");
					map.put("result", jobj.getString("Exception"));
					map.put("result_", result_);
					list.add(map);
				}else{
					String result_ = jobj.getString("Exception");
					Tools.showToast(context, result_);
				}
				// Called on both branches, so callers must treat an empty list as a failed check.
				getDataSuccessListener.onGetDataSuccess(whereFrom, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String getPageIndex() {
		return null;
	}
	
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("验证中......");
		}
		progressDialog.show();
	}
	
	/**
	 * 停止加载
	 */
	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
