/*
 * Posts a request and turns the T1 records in the second element of the JSON reply array into
 * image beans, each with an id and a full image URL. The list goes to the inherited listener under
 * whereFrom. A loading dialog is shown from construction until pullJson starts.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.GetVipImage_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store16GetVipImage extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private List<GetVipImage_Bean> list;
	private String whereFrom;

	/**
	 * This constructor leaves whereFrom null, which is what the listener then receives as its tag.
	 */
	public Store16GetVipImage(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public Store16GetVipImage(Context context, String url, Map<String, String> map, String whereFrom) {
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

				list = new ArrayList<GetVipImage_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							GetVipImage_Bean bean = new GetVipImage_Bean();
							bean.setId(jobjBanner.getString("Id"));
							// The server's relative FilePath is appended to a fixed host prefix.
							// For example, "a/b.jpg" becomes that prefix followed by "a/b.jpg".
							bean.setFilePath("http://img.shop.example/"+jobjBanner.getString("FilePath"));
							list.add(bean);
						}
					}
				}
				// A reply without "yes" produces no toast. The listener just receives the empty
				// list.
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
