/*
 * Fetches a product list and reports the parsed Product objects to the inherited listener under
 * the caller-supplied whereFrom key. Construction shows a loading dialog, and pullJson dismisses
 * it before parsing. Rows come from "T1" in element 1 of the response array.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreProduct extends VolleyPost {

	private List<Product> list;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Callback key. It stays null when the three-argument constructor is used, so the listener
	 * then receives a null key.
	 */
	private String whereFrom;
	public GetStoreProduct(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}
	
	public GetStoreProduct(Context context, String url,
			Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		// Dismissed first so the dialog closes even when the input is null or parsing throws.
		stopProgressDialog();
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				// Created fresh on every call before the flag is checked, so a failed response
				// reports an empty list, not null or an old one.
				list = new ArrayList<Product>();
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							Product Product = new Product();
							Product.setProductNewPrice(jobjBanner.getString("Cost"));
							// 商品id
							Product.setProductId(jobjBanner
									.getString("Id"));
							// 商品图片URL
							String proPicUrl = jobjBanner
									.getString("ImageUrl");
							// Drops one leading slash so the joined address has a single
							// separator: "/img/a.jpg" becomes "img/a.jpg" before the fixed host
							// prefix is added.
							if (proPicUrl.indexOf("/") == 0) {
								proPicUrl = proPicUrl.substring(1);
							}
							Product.setProductPicUrl("http://img.shophost.example/"
									+ proPicUrl);
							Product.setProductNewPrice(jobjBanner
									.getString("Price"));
							Product.setProductStoreId(jobjBanner
									.getString("StoreID"));
							// 商品说明
							Product.setProductInstruction(jobjBanner
									.getString("SubTitle"));
							// 商品名称
							Product.setProductName(jobjBanner
									.getString("Title"));
							// 商品类型
							Product.setProductType(jobjBanner
									.getString("ProductType"));
							list.add(Product);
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
	
	
	/**
	 * 启动等待对话框
	 * */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();

	}

	/**
	 * 停止等待对话框
	 * */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field lets a later startProgressDialog build a new dialog and makes a
			// second stop call do nothing.
			progressDialog = null;
		}

	}

}
