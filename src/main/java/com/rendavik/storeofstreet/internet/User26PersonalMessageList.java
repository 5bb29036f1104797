/*
 * Posts a message-list request and maps each row of the reply into a PersonalMessage_Bean, then
 * hands the list to the inherited listener with the whereFrom tag. The reply is a JSON array:
 * object 0 holds BoolSuccess and object 1 holds the T1 rows. Any flag other than "yes" produces an
 * empty list. A JSONException from a missing key or index is printed, and then the listener is not
 * called.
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
 * 消息列表
 */
public class User26PersonalMessageList extends VolleyPost{
	
	private ArrayList<PersonalMessage_Bean> list;
	private String whereFrom;
	public User26PersonalMessageList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public User26PersonalMessageList(Context context, String url, Map<String, String> params, String whereFrom) {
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
							// All six keys, including msgId, must be present in every row. One
							// absent key aborts the whole list.
							bean.setMsgId(jobjBanner.getString("msgId"));
							bean.setContent(jobjBanner.getString("Content"));
							bean.setCreatedDate(jobjBanner.getString("CreatedDate"));
							bean.setSendId(jobjBanner.getString("SendId"));
							bean.setTxtId(jobjBanner.getString("txtId"));
							bean.setType(jobjBanner.getString("Type"));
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

}
