/*
 * Parses a user-profile response into a UserInfo, saves the raw profile row through
 * MyUtils.storeUserMsg, and reports the UserInfo to the inherited listener keyed by the request
 * url. The callback fires only on a "yes" flag, so failed, null or malformed responses produce no
 * callback at all.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.UserInfo;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends VolleyPost {

	public GetUserInfo(Context context, String url,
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
					// Only the first T1 row is used; an empty T1 throws here and is caught below.
					JSONObject jobjInfo = jarray1.getJSONObject(0);
					String userId = jobjInfo.getString("Id");
					String nikeName = jobjInfo.getString("Nickname");
					String telNumber = jobjInfo.getString("Phone");
					String sex= jobjInfo.getString("Gender");
					String birthday=jobjInfo.getString("Birthday");
					String email=jobjInfo.getString("Email");
					String address=jobjInfo.getString("Address");
					String isVip=jobjInfo.getString("IsVip");
					String isSeller=jobjInfo.getString("IsSeller");
					String picUrl=jobjInfo.getString("LogoUrl");
					
					// The row is saved before UserInfo is built and the listener runs. The stored
					// copy is the full row as received, not just the ten fields read above.
					MyUtils.storeUserMsg(context, jobjInfo.toString());
					
					UserInfo userInfo=new UserInfo(userId, nikeName, sex, birthday, email, address, isVip, isSeller, picUrl,telNumber);
					getDataSuccessListener.onGetDataSuccess(url, userInfo);
				}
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
