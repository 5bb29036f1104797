/*
 * Posts a request for pushed notices and reuses PersonalMessage_Bean to carry them to the
 * inherited listener. From the T1 rows in object 1 of the reply, Title becomes the content,
 * CreateTime the created date and StoreId the sender id. The bean's other fields are left unset
 * here. A BoolSuccess other than "yes" sends an empty list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User28PushList extends VolleyPost{
	private ArrayList<PersonalMessage_Bean> list;
	/**
	 * Tag echoed to the listener. It is null when the three-argument constructor is used.
	 */
	private String whereFrom;
	public User28PushList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public User28PushList(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				list = new ArrayList<PersonalMessage_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							PersonalMessage_Bean bean = new PersonalMessage_Bean();
							bean.setContent(jobjBanner.getString("Title"));
							bean.setCreatedDate(jobjBanner.getString("CreateTime"));
							bean.setSendId(jobjBanner.getString("StoreId"));
							list.add(bean);
						}
					}
				}
				// Reached on both outcomes of the flag. A JSONException, such as a row without
				// Title, is printed and this call is skipped.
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

}
