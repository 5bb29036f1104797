/*
 * Parses a store-details response into one StoreInfo and reports it to the inherited listener
 * keyed by the request url. Element 0 of the response array carries the BoolSuccess flag that
 * gates the parsing, and only the first row of the "T1" table in element 1 is read.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreBasicInfo extends VolleyPost {
	
	/**
	 * Built only on a "yes" response. Otherwise it keeps whatever an earlier call set, which is
	 * null on the first call.
	 */
	private StoreInfo storeInfo;

	public GetStoreBasicInfo(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					// Reading row 0 of an empty T1 throws JSONException, which is caught below, so
					// no callback happens.
					JSONObject jobjInfo = jarray1.getJSONObject(0);
					String storeNumber = jobjInfo.getString("No");
					String storeName = jobjInfo.getString("Name");
					String storeDescription = jobjInfo.getString("Description");
					String storePicUrl=jobjInfo.getString("Logo");
					String storeDoWhat = jobjInfo.getString("Scope");
					String storeAddress = jobjInfo.getString("Address");
					String storeTel = jobjInfo.getString("Phone");
					String storeImageId= jobjInfo.getString("StoreImageId");
					String storeOwnerName = jobjInfo.getString("Nickname");
					
					storeInfo = new StoreInfo();
					storeInfo.setStoreNumber(storeNumber);
					storeInfo.setStoreName(storeName);
					storeInfo.setStoreInstruction(storeDescription);
					storeInfo.setStorePicUrl(storePicUrl);
					storeInfo.setStoreDoWhat(storeDoWhat);
					storeInfo.setStoreAddress(storeAddress);
					storeInfo.setStoreTelNumber(storeTel);
					storeInfo.setStoreImageId(storeImageId);
					storeInfo.setStoreOwner(storeOwnerName);
					
				}
				// Every getString above throws on a missing key, so one absent field drops the
				// whole result before this callback.
				getDataSuccessListener.onGetDataSuccess(url, storeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getPageIndex() {
		return null;
	}
}
