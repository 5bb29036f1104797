/*
 * Posts a personal-message request and turns the T1 rows of the reply into PersonalMessage_Bean
 * items for the inherited listener, tagged with whereFrom. Object 0 of the reply gives BoolSuccess
 * and object 1 gives T1. A flag other than "yes" yields an empty list.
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

/*
 * 个人消息列表
 */
public class User27PersonalMessageList extends VolleyPost{
	
	private ArrayList<PersonalMessage_Bean> list;
	private String whereFrom;
	public User27PersonalMessageList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public User27PersonalMessageList(Context context, String url, Map<String, String> params, String whereFrom) {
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
							// Only five keys are read per row, and the bean's msgId is not set
							// here, unlike in User26PersonalMessageList.
							PersonalMessage_Bean bean = new PersonalMessage_Bean();
							bean.setContent(jobjBanner.getString("Content"));
							bean.setCreatedDate(jobjBanner.getString("CreatedDate"));
							bean.setSendId(jobjBanner.getString("SendId"));
							bean.setTxtId(jobjBanner.getString("txtId"));
							bean.setType(jobjBanner.getString("Type"));
							list.add(bean);
						}
					}
				}
				// Reached on both outcomes of the flag. A JSONException anywhere above skips this
				// call.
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
