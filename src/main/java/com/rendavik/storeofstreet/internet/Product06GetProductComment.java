/*
 * Parses product comments into Judge beans and passes them to the data listener under the
 * caller-supplied whereFrom key. Element 0's BoolSuccess gates reading element 1's T1 rows. Each
 * row supplies content, date, id, avatar, nickname, store score and phone.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Judge;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product06GetProductComment extends VolleyPost {
	/**
	 * Stays null with the three-argument constructor, and the listener key is then null.
	 */
	private String whereFrom;

	public Product06GetProductComment(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}
	public Product06GetProductComment(Context context, String url,
			Map<String, String> params,String whereFrom) {
		super(context, url, params);
		this.whereFrom=whereFrom;
	}
		/**
		 * Replaced on every parsed response, so the listener receives a new list each time.
		 */
		private ArrayList<Judge> list;

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// Created before the success check, so a failed response passes an empty list, not
				// null.
				list = new ArrayList<Judge>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							// Every row needs all seven keys, or the whole call aborts without
							// notifying the listener.
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							Judge bean=new Judge();
							bean.setJudgeContent(jobjBanner.getString("Content"));
							bean.setJudgeTime(jobjBanner.getString("CreatedDate"));
							bean.setJudgeId(jobjBanner.getString("Id"));
							bean.setJudgerPicUrl(jobjBanner.getString("LogoUrl"));
							bean.setJudgerName(jobjBanner.getString("Nickname"));
							bean.setJudgeScore(jobjBanner.getString("StoreScore"));
							bean.setJudgerPhone(jobjBanner.getString("Phone"));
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
