/*
 * Posts a request and builds Judge comment objects from the T1 records in the second element of
 * the JSON reply array. The whereFrom tag both labels the result for the listener and chooses
 * which record fields supply the title and picture URL. A loading dialog covers the wait.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store4GetStoreComment extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private ArrayList<Judge> list;
	private String whereFrom;

	/**
	 * With this constructor whereFrom is null, so each record takes the final branch below and
	 * must contain LogoUrl.
	 */
	public Store4GetStoreComment(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public Store4GetStoreComment(Context context, String url, Map<String, String> map, String whereFrom) {
		super(context, url, map);
		this.whereFrom = whereFrom;
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		try {
			if (null != json) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				list = new ArrayList<Judge>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							Judge judge = new Judge();
							// These five fields are read for every record, whichever tag is set.
							judge.setJudgeContent(jobjBanner.getString("Content"));
							judge.setJudgeTime(jobjBanner.getString("CreatedDate"));
							judge.setJudgeId(jobjBanner.getString("Id"));
							judge.setJudgerName(jobjBanner.getString("Nickname"));
							judge.setJudgeScore(jobjBanner.getString("ProductScore"));
							// "StoreComment" reads Name and Logo, and "ProductComment" reads Title
							// and ImageUrl. Any other tag reads only LogoUrl and leaves the title
							// unset. A key missing for the chosen branch throws JSONException,
							// which aborts the whole list.
							if ("StoreComment".equals(whereFrom)) {
								judge.setTitle(jobjBanner.getString("Name"));
								judge.setJudgerPicUrl(jobjBanner.getString("Logo"));
							}else if ("ProductComment".equals(whereFrom)) {
								judge.setTitle(jobjBanner.getString("Title"));
								judge.setJudgerPicUrl(jobjBanner.getString("ImageUrl"));
							}else {
								judge.setJudgerPicUrl(jobjBanner.getString("LogoUrl"));
							}
							list.add(judge);
						}
					}
				}
				// The same whereFrom that chose the field branch is passed back as the tag.
				getDataSuccessListener.onGetDataSuccess(whereFrom,list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
