/*
 * Turns a participation-record response into ParticipateNote objects and passes them to the data
 * listener, keyed by the request url. Element 0's BoolSuccess gates the read of element 1's T1
 * rows.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ParticipateNote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYiyuanBuyParticipateNote extends VolleyPost {

	public GetYiyuanBuyParticipateNote(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	/**
	 * Allocated with the instance and only ever appended to, so the listener receives the same
	 * list object on every call.
	 */
	private List<ParticipateNote> participateNotes = new ArrayList<ParticipateNote>();

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString(
						"BoolSuccess");
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjAddress = jarray1.getJSONObject(i);

							// All five keys are read with getString, so one missing key in any row
							// throws, and rows already added stay in the list but the listener is
							// not called.
							String name = jobjAddress.getString("NickName");
							String pic = jobjAddress.getString("LogoUrl");
							String time = jobjAddress.getString("PayTime");
							String doTimes = jobjAddress
									.getString("PersonalTimes2");
							String phone = jobjAddress.getString("Phone");
							ParticipateNote participateNote = new ParticipateNote(
									name, pic, time, doTimes, phone);
							participateNotes.add(participateNote);
						}
					}

				}
				getDataSuccessListener.onGetDataSuccess(url, participateNotes);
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
