/*
 * Posts a request and builds browsing-history entries from the T1 records in the second element of
 * the JSON reply array. Each entry wraps a Product built from the same record. The list goes to
 * the inherited listener under whereFrom, and a failure flag also shows the server's Exception
 * text as a toast. A loading dialog covers the wait.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.MyHistory;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User13GetProductVisited extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	/**
	 * Package-private, unlike the other fields, and replaced on every reply.
	 */
	List<MyHistory> list_history;
	private String whereFrom;

	public User13GetProductVisited(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public User13GetProductVisited(Context context, String url, Map<String, String> map, String whereFrom) {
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

				list_history = new ArrayList<MyHistory>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							MyHistory myHistory = new MyHistory();
							myHistory.setMyHistoryId(jobjBanner.getString("Id"));
							// Every entry starts with its selection flag set to "0".
							myHistory.setIsSelected("0");

							// The Product comes from the same record as the history entry. The
							// history Id and the ProductId are separate fields.
							Product Product = new Product();
							Product.setProductName(jobjBanner.getString("Title"));
							// ImageUrl is relative and gets the fixed image host prefix. For
							// example, "p/1.jpg" becomes that prefix followed by "p/1.jpg".
							Product.setProductPicUrl("http://img.shop.example/" + jobjBanner.getString("ImageUrl"));
							Product.setProductNewPrice(jobjBanner.getString("Price"));
							Product.setProductId(jobjBanner.getString("ProductId"));

							myHistory.setMyHistoryProduct(Product);
							list_history.add(myHistory);
						}
					}
				} else {
					// After the toast, the empty list is still sent to the listener.
					Tools.showToast(context, jobj.getString("Exception"));
				}
				getDataSuccessListener.onGetDataSuccess(whereFrom, list_history);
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
