/*
 * Fetches the default address, reading only the first T1 entry into an Address whose id, name,
 * detail and phone fields are assigned directly. The callback fires with url whenever json is
 * non-null, even after a failed flag or a JSONException, so address may be null.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Address;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultAddress extends VolleyPost {
	private Address address;
	
	public GetDefaultAddress(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				String bool = jsonArray.getJSONObject(0).getString("BoolSuccess");
				if ("yes".equals(bool)) {
					JSONArray jsonArray2 = jsonArray.getJSONObject(1).getJSONArray("T1");
					// An empty T1 throws here, leaving address null for the callback below.
					JSONObject jsonObject = jsonArray2.getJSONObject(0);
					address = new Address();
					address.id = jsonObject.getString("Id");
					address.name = jsonObject.getString("PersonalName");
					address.addressDetail = jsonObject.getString("Address");
					address.telNumber = jsonObject.getString("Phone");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Outside the try so parse errors still notify the caller.
			getDataSuccessListener.onGetDataSuccess(url, address);
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

}
