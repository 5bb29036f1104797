/*
 * Parses shared reviews. Each T1 row in element 1 supplies a user image, nickname, time,
 * description and a comma-separated Images field, combined into a ShareJudge. The list reaches the
 * inherited listener under the request url whenever a non-null body parses.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ShareJudge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareJudgeData extends VolleyPost {

	/**
	 * Allocated once and only appended to, so each call's reviews add to those from earlier calls
	 * on this instance.
	 */
	private List<ShareJudge> list = new ArrayList<ShareJudge>();

	public GetShareJudgeData(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				// 第一个对象
				JSONObject jobj0 = jarray.getJSONObject(0);
				// 是否加载成功
				String result = jobj0.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject object = jarray1.getJSONObject(i);
							// optString returns an empty string for any absent key, so missing
							// review fields never abort the parse.
							String content = object.optString("Description");
							String time = object.optString("AddTime");
							String userPic = object.optString("UserImage");
							String userName = object.optString("UserNickName");
							String pic = object.optString("Images");
							// An empty or missing Images value yields a single empty entry: ""
							// gives [""], while "a.jpg,b.jpg" gives two.
							String[] pics = pic.split(",");
							List<String> listPic = new ArrayList<String>();
							for (int j = 0; j < pics.length; j++) {
								String picUrl = pics[j];
								listPic.add(picUrl);
							}

							ShareJudge shareJudge = new ShareJudge(userPic,
									userName, time, content, listPic);
							list.add(shareJudge);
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
