/*
 * Fetches a product list with a loading dialog shown from construction until pullJson runs. It
 * parses the "T1" rows of element 1 of the response array into Product objects and reports them to
 * the inherited listener keyed by the request url. Unlike the other fields, the product type is
 * optional.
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

public class GetStoreProducts extends VolleyPost {

	/**
	 * Rebuilt only for a successful response with rows. Otherwise the callback receives null on
	 * the first call, or the previous list later.
	 */
	List<Product> list;
	private CustomProgressDialog progressDialog = null;

	public GetStoreProducts(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		// The dialog is dismissed before the null check, so a null response still closes it but
		// triggers no callback.
		stopProgressDialog();
		if (json != null) {
			try {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						list = new ArrayList<Product>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjProduct = jarray1.getJSONObject(i);
							// 商品id
							String productId = jobjProduct
									.getString("Id");
							// 商品图片URL
							String productPicUrl = jobjProduct
									.getString("ImageUrl");
							// 商品名称
							String productName = jobjProduct
									.getString("Title");
							// 商品说明
							String productInstruction = jobjProduct
									.getString("SubTitle");
							// 商品原价
							String productOldPrice = jobjProduct
									.getString("Cost");
							// 商品现价
							String productNewPrice = jobjProduct
									.getString("Price");
							// 店铺名称
							String productStoreName = jobjProduct
									.getString("Name");
							
							// optString returns an empty string when ProductType is absent,
							// whereas every getString above throws and aborts the whole parse.
							String type = jobjProduct.optString("ProductType");

							Product product = new Product();
							product.setProductType(type);
							product.setProductId(productId);
							product.setProductInstruction(productInstruction);
							product.setProductName(productName);
							product.setProductNewPrice(productNewPrice);
							product.setProductOldPrice(productOldPrice);
							product.setProductPicUrl(productPicUrl);
							product.setProductStoreName(productStoreName);
							list.add(product);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
		// A dialog is created only when none exists. Since stopProgressDialog nulls the field, a
		// start after a stop builds a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();

	}

	/**
	 * 停止等待对话框
	 * */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

}
