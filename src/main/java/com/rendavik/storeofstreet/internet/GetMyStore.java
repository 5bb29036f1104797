/*
 * Loads the current user's store with a progress dialog shown from construction until the reply
 * arrives. Each T1 entry becomes a MyStore and its Id is also written to the "userinfo"
 * preferences as StoreId, so with several entries the last one wins. After parsing,
 * getDataSuccessListener receives whereFrom and the list, then successListener, if set, receives
 * the last StoreImageId read. The list is created before the flag check, so a failed reply
 * delivers an empty list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.MyStore;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的店铺
 *
 */
public class GetMyStore extends VolleyPost {
	private List<MyStore> list;
	/**
	 * Overwritten per entry, so it holds the last entry's value, or null when no entry was read.
	 */
	private String storeImageId;
	private CustomProgressDialog progressDialog = null;//对话框
	/**
	 * Passed back as the callback key; null when the three-argument constructor is used.
	 */
	private String whereFrom;
	public GetMyStore(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}
	public GetMyStore(Context context, String url, Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
		startProgressDialog();
	}
	@Override
	public void pullJson(String json) {//联网获取json数据后的回调
		// Closed first so a null or malformed reply does not leave the dialog showing.
		stopProgressDialog();
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				list = new ArrayList<MyStore>();
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if(jarray1.length()>0){
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner=jarray1.getJSONObject(i);
							MyStore myStore = new MyStore();
							// Written before the remaining fields are read, so a later missing key
							// still leaves this id saved.
							PreferenceHelper.write(context, "userinfo", "StoreId", jobjBanner.getString("Id"));//保存店铺id
							myStore.setId(jobjBanner.getString("Id"));
							myStore.setNo(jobjBanner.getString("No"));
							myStore.setName(jobjBanner.getString("Name"));
							myStore.setDescription(jobjBanner.getString("Description"));
							myStore.setHawking(jobjBanner.getString("Hawking"));
							myStore.setDistributionType(jobjBanner.getString("DistributionType"));
							String image = jobjBanner.getString("Logo");
							// Removes one leading slash before the host prefix is added, e.g.
							// "/logo.png" becomes "logo.png".
							if (image.indexOf("/") == 0) {
								image = image.substring(1);
							}
							// An empty Logo yields an empty string rather than a bare host prefix.
							if (image != null && !image.equals("")) {
								myStore.setLogo("http://img.storeimages.example/"+image);
							} else {
								myStore.setLogo("");
							}
							myStore.setScope(jobjBanner.getString("Scope"));
							myStore.setVisited(jobjBanner.getString("Visited"));
							myStore.setStreet(jobjBanner.getString("Street"));
							myStore.setAddress(jobjBanner.getString("Address"));
							myStore.setPhone(jobjBanner.getString("Phone"));
							myStore.setNickname(jobjBanner.getString("Nickname"));
							storeImageId = jobjBanner.getString("StoreImageId");
							list.add(myStore);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(whereFrom, list);
				// successListener is optional here, while getDataSuccessListener is called
				// unconditionally just above.
				if(successListener!=null)
					successListener.onSuccess(storeImageId);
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
		// Builds the dialog only when none is open; stopProgressDialog clears the field so the
		// next start creates a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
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
