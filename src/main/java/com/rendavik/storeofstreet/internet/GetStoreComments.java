/*
 * Parses a store's review list into Judge objects and passes it to the inherited listener keyed by
 * the request url. Reviews come from the "T1" rows in element 1 of the response array, and only
 * after element 0 reports BoolSuccess as "yes".
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Judge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreComments extends VolleyPost {

	/**
	 * Replaced by a fresh list only when a successful response has rows, so the callback gets null
	 * on the first failed or empty response.
	 */
	private List<Judge> list;

	public GetStoreComments(Context context, String url,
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
					if (jarray1.length() > 0) {
						list = new ArrayList<Judge>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjJudge = jarray1.getJSONObject(i);
							// 评论id
							String judgeId = jobjJudge.getString("Id");
							// 评价分数
							String judgeScore = jobjJudge
									.getString("StoreScore");
							// 评价内容
							String judgeContent = jobjJudge
									.getString("Content");
							// 评价时间
							String judgeTime = jobjJudge
									.getString("CreatedDate");
							// 评价人昵称
							String judgerName = jobjJudge
									.getString("Nickname");
							// 评价人头像
							String judgerPic = jobjJudge
									.getString("LogoUrl");
							
							// Phone is read with getString like the other fields, so a row lacking
							// it throws and ends parsing with no callback.
							String phone = jobjJudge.getString("Phone");

							Judge judge = new Judge(judgeId, judgerName,
									judgerPic, judgeTime, judgeScore,
									judgeContent, phone);
							list.add(judge);
						}
					}
				}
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
