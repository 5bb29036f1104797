/*
 * Turns red-bag records from element 1's T1 rows into RedBagNote objects and passes the list to
 * the inherited listener under the request url. A non-null body that parses always triggers the
 * callback, even with a failure flag.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.RedBagNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得指定手机号码的红包记录
 */
public class GetRedBagNote extends VolleyPost {

	/**
	 * Created once per instance and never cleared, so repeated calls append to earlier records.
	 */
	private List<RedBagNote> list = new ArrayList<RedBagNote>();

	public GetRedBagNote(Context context, String url, Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {

		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);// 第一个对象
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {

						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjNote = jarray1.getJSONObject(i);

							String id = jobjNote.getString("Id");
							String money = jobjNote.getString("Amount");
							String time = jobjNote.getString("AddTime");
							String name = jobjNote.getString("Name");
							String nickname = jobjNote.getString("Nickname");
							String phone = jobjNote.getString("Phone");
							// Arguments go in the order id, name, amount, time, nickname, phone,
							// not the order the keys are read.
							RedBagNote redBagNote = new RedBagNote(id, name,
									money, time, nickname, phone);
							list.add(redBagNote);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
			}
		} catch (JSONException e) {
			// Missing keys or a short response land here and suppress the callback.
			e.printStackTrace();
		}

	}

	@Override
	public String getPageIndex() {
		return null;
	}

}
