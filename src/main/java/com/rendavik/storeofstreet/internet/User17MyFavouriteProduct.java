/*
 * Posts a request and maps the T1 records in the second element of the JSON reply array onto
 * favourite-product beans. The list goes to the inherited listener under whereFrom. Whether a
 * loading dialog appears depends on which constructor is used.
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

public class User17MyFavouriteProduct extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private ArrayList<MyFavouriteProduct_Bean> list;
	private String whereFrom;

	/**
	 * Shows the loading dialog and leaves whereFrom null.
	 */
	public User17MyFavouriteProduct(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	/**
	 * This constructor does not call startProgressDialog. No dialog appears, and the
	 * stopProgressDialog call in pullJson finds the field null and does nothing.
	 */
	public User17MyFavouriteProduct(Context context, String url, Map<String, String> map, String whereFrom) {
		super(context, url, map);
		this.whereFrom = whereFrom;
	}

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		try {
			if (null != json) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				list = new ArrayList<MyFavouriteProduct_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							MyFavouriteProduct_Bean myFavouriteProduct_Bean = new MyFavouriteProduct_Bean();
							myFavouriteProduct_Bean.setCreatedTime(jobjBanner.getString("CreatedTime"));
							myFavouriteProduct_Bean.setId(jobjBanner.getString("Id"));
							// ImageUrl is stored exactly as the server sends it, without the host
							// prefix that some other requests in this package add.
							myFavouriteProduct_Bean.setImageUrl(jobjBanner.getString("ImageUrl"));
							myFavouriteProduct_Bean.setPrice(jobjBanner.getString("Price"));
							myFavouriteProduct_Bean.setProductId(jobjBanner.getString("ProductId"));
							myFavouriteProduct_Bean.setTitle(jobjBanner.getString("Title"));
							myFavouriteProduct_Bean.setUserId(jobjBanner.getString("UserId"));
							list.add(myFavouriteProduct_Bean);
						}
					}
				}
				// The list is empty when BoolSuccess is not "yes" or T1 has no records. There is
				// no toast in that case.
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
	 * This is reached only from the three-argument constructor. It creates the dialog once and
	 * sets its loading message.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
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
