/*
 * Parses a store's coupon list into Coupon objects and reports it to the inherited listener keyed
 * by the request url, after checking the BoolSuccess flag in element 0 of the response array.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreCoupons extends VolleyPost {
	
	private List<Coupon> coupons;
	
	public GetStoreCoupons(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		// Created once here, so each call to pullJson appends to the same list, and a failed
		// response reports it unchanged rather than null.
		coupons = new ArrayList<Coupon>();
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
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject object = jarray1.getJSONObject(i);
							String id = object.getString("Id");// 优惠券ID
							String pic = object.getString("ImageUrl");// 优惠券图片
							String money = object.getString("Amount");// 金额
							String conditionMoney = object.getString("LimitAmount"); //消费满多少元
							//使用日期
							String startTime = object.getString("StartTime");
							String endTime = object.getString("EndTime");
							// Start and end times are joined into one validity string: StartTime
							// "s" and EndTime "e" give "s--e".
							Coupon coupon = new Coupon(id, pic, money, conditionMoney, startTime + "--" + endTime);
							coupons.add(coupon);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, coupons);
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
