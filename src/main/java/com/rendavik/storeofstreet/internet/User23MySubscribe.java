/*
 * Posts a request for the user's bookings and converts the reply into MyDate items, each wrapping
 * a Product, for the inherited listener. The reply's first JSON object gives BoolSuccess and the
 * second gives a T1 array. Each row fills the booking id, end time and status, then the product
 * name, image and price. A loading dialog opened by the three-argument constructor is dismissed at
 * the start of pullJson.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.MyDate;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的预约
 */
public class User23MySubscribe extends VolleyPost{
	
	List<MyDate> list_Date;
	private CustomProgressDialog progressDialog = null;
	private String whereFrom;

	public User23MySubscribe(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		// Only this constructor opens the dialog. With the other constructor progressDialog stays
		// null, so stopProgressDialog skips the dismiss.
		startProgressDialog();
		
	}
	public User23MySubscribe(Context context, String url, Map<String, String> params, String whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		stopProgressDialog();
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// Created before the flag check, so a failed reply yields an empty list rather
				// than no list.
				list_Date = new ArrayList<MyDate>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							MyDate MyDate = new MyDate();
							MyDate.setMyDateId(jobjBanner.getString("Id"));
							MyDate.setMyDateTime(jobjBanner.getString("EndTime"));
							MyDate.setMyDateIsSure(jobjBanner.getString("Status"));
							Product Product = new Product();
							Product.setProductName(jobjBanner.getString("ProductName"));
							// The relative ProductImageUrl is prefixed with a fixed image host to
							// form a full address.
							Product.setProductPicUrl("http://img.shop.example/"+jobjBanner.getString("ProductImageUrl"));
							Product.setProductNewPrice(jobjBanner.getString("Price"));
							MyDate.setMyDateProduct(Product);
							list_Date.add(MyDate);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(whereFrom, list_Date);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String getPageIndex() {
		return null;
	}
	
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			// Clearing the reference lets a later startProgressDialog build a fresh dialog.
			progressDialog = null;
		}
	}

}
