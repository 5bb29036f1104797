/*
 * Requests the user's saved addresses and maps each T1 entry into an Address. The first reply
 * object must carry BoolSuccess; on "yes" the second object's T1 array is read field by field,
 * with Town stored as the area and IsDefault kept as a string. getDataSuccessListener receives url
 * and the list whenever json is non-null and parses, including failed replies, where the list may
 * be null.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressList extends VolleyPost {
	/**
	 * Created only when T1 is non-empty, so an empty or failed reply leaves it null on a fresh
	 * instance.
	 */
	private List<Address> list;

	public GetAddressList(Context context, String url, Map<String, String> params) {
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
					if (jarray1.length()>0) {
						list = new ArrayList<Address>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjAddress = jarray1.getJSONObject(i);
							// Each getString throws JSONException on a missing key, which abandons
							// the whole list and skips the callback.
							String addressId = jobjAddress.getString("Id");
							String addressName = jobjAddress.getString("PersonalName");
							String addressDetails = jobjAddress.getString("Address");
							String addressPostCode = jobjAddress.getString("Zipcode");
							String addressTel = jobjAddress.getString("Phone");
							String addressIsDefaultAddress = jobjAddress.getString("IsDefault");
							String addressCity = jobjAddress.getString("City");
							String addressTown = jobjAddress.getString("Town");
							Address address = new Address();
							// Town is mapped to the area field, not to a separate town field.
							address.setAddressArea(addressTown);
							address.setAddressCity(addressCity);
							address.setAddressDetail(addressDetails);
							address.setId(addressId);
							address.setIsDefaultAddress(addressIsDefaultAddress);
							address.setName(addressName);
							address.setPostCode(addressPostCode);
							address.setTelNumber(addressTel);
							list.add(address);
						}
					}
				}
				// Outside the success check, so callers see failures too and must test the list
				// for null.
				getDataSuccessListener.onGetDataSuccess(url, list);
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
