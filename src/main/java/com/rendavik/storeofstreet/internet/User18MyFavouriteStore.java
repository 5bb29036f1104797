/*
 * Posts a request for the user's favourite stores and turns the reply into a list of
 * MyFavouriteProduct_Bean items for the inherited getDataSuccessListener. The reply is read as a
 * JSON array: its first object carries a BoolSuccess flag, and its second carries a T1 array of
 * store rows. The three-argument constructor shows a progress dialog, and pullJson closes it
 * before parsing.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.MyFavouriteProduct_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的收藏门店列表
 */
public class User18MyFavouriteStore extends VolleyPost{
	
	private ArrayList<MyFavouriteProduct_Bean> list;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Tag passed back to the listener with the list. It stays null when the three-argument
	 * constructor is used.
	 */
	private String whereFrom;

	public User18MyFavouriteStore(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		// Only this constructor shows the loading dialog. The four-argument one leaves
		// progressDialog null, so stopProgressDialog skips the dismiss.
		startProgressDialog();
	}
	public User18MyFavouriteStore(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		stopProgressDialog();
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// The list is created before the flag is checked. A reply other than "yes"
				// therefore still reaches the listener as an empty list, while a JSONException
				// from a missing key or index skips the listener entirely.
				list = new ArrayList<MyFavouriteProduct_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							MyFavouriteProduct_Bean bean = new MyFavouriteProduct_Bean();
							bean.setId(jobjBanner.getString("Id"));
							bean.setImageUrl(jobjBanner.getString("Logo"));
							bean.setTitle(jobjBanner.getString("Name"));
							bean.setUserId(jobjBanner.getString("UserId"));
							// The row's StoreId is stored in the bean's productId field.
							bean.setProductId(jobjBanner.getString("StoreId"));
							bean.setScope(jobjBanner.getString("Scope"));
							bean.setAvgScore(jobjBanner.getString("avgScore"));
							list.add(bean);
						}
					}
				}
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
	
	/**
	 * 开启数据加载
	 */
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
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
