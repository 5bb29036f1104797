/*
 * Parses a store-list response and hands the stores to the inherited data listener. pullJson
 * expects a JSON array: element 0 carries a BoolSuccess flag and element 1 holds the rows under
 * T1. Each row becomes a StoreInfo. getPageIndex echoes the pageindex value from the request map.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得一级分类下的店铺
 *
 */
public class GetOneClassifiStores extends VolleyPost {
	/**
	 * Assigned only when the flag is "yes" and T1 has rows. Otherwise the listener receives null
	 * on a first call, or whatever an earlier call on this instance left.
	 */
	private List<StoreInfo> list;

	public GetOneClassifiStores(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		if (json == null) {
			// A null body only shows a toast, and no listener call follows.
			Tools.showToast(context, "网络连接有问题！");
		} else {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						list = new ArrayList<StoreInfo>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjStoreInfo = jarray1
									.getJSONObject(i);
							String storeId = jobjStoreInfo.getString("Id");
							String storePic = jobjStoreInfo.getString("Logo");
							String storeName = jobjStoreInfo.getString("Name");
							String storeAddress = jobjStoreInfo
									.getString("Address");
							String storeTel = jobjStoreInfo.getString("Phone");
							String storeImageId = jobjStoreInfo
									.getString("StoreImageId");
							String distance = jobjStoreInfo.getString("disc");
							StoreInfo storeInfo = new StoreInfo();
							storeInfo.setStoreAddress(storeAddress);
							storeInfo.setStoreId(storeId);
							storeInfo.setStoreImageId(storeImageId);
							storeInfo.setStoreName(storeName);
							storeInfo.setStoreTelNumber(storeTel);
							storeInfo.setStorePicUrl(storePic);
							storeInfo.setStoreDistance(distance);
							list.add(storeInfo);
						}
					}
				}
				// Runs for both success and failure flags. A JSONException, from a missing key or
				// a response with fewer than two elements, skips this call.
				getDataSuccessListener.onGetDataSuccess(url, list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPageIndex() {
		return map.get("pageindex");
	}
}
