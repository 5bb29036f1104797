/*
 * Reads one product-draw record and delivers it as a WinProduct to the data listener, keyed by the
 * request url. Element 0 holds BoolSuccess and, on failure, an Exception message shown as a toast.
 * Element 1's T1 array supplies the record.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.WinProduct;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYiyuanBuyProductDetails extends VolleyPost {
	/**
	 * Stays null until a response with a non-empty T1 arrives, and keeps that value across later
	 * calls.
	 */
	private WinProduct winProduct;

	public GetYiyuanBuyProductDetails(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");

				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						// Only the first row is used; any further rows in T1 are ignored.
						JSONObject jobjPro = jarray1.getJSONObject(0);

						String id = jobjPro.getString("Id");
						String winProductId = jobjPro.getString("ProductId");
						String winProductPic = jobjPro.getString("ImageUrl");
						String winProductName = jobjPro.getString("Title");
						String winProductPrice = jobjPro.getString("Amount");
						String winProductTime = jobjPro.getString("OpenTime");
						String winProductWinner = jobjPro.getString("Nickname");
						String totalTimes = jobjPro
								.getString("PersonalTimes");
						String remainTimes = jobjPro.getString("RemainTimes");
						String period = jobjPro.getString("Period");
						String isOpen = jobjPro.getString("IsOpen");
						String winnerId = jobjPro.getString("UserId");
						String winningNum = jobjPro.getString("WinningNum");

						String winnerDoTimes = jobjPro.getString("UserTimes");
						String storeId = jobjPro.getString("StoreId");
						String storeName = jobjPro.getString("StoreName");
						// Same UserTimes key as winnerDoTimes, passed separately as the last
						// constructor argument.
						String UserTimes=jobjPro.optString("UserTimes");
						String winnerPic = jobjPro.getString("LogoUrl");
						String phone = jobjPro.getString("Phone");
						winProduct = new WinProduct(id, winProductId,
								winProductName, winProductPic, winProductWinner,
								winProductPrice, winProductTime, totalTimes,
								remainTimes, period, isOpen, storeId,
								winningNum, winnerDoTimes, winnerId, storeName,
								winnerPic, phone, UserTimes);
					}

				} else {
					// If the Exception key is missing, getString throws here and the listener call
					// below is skipped.
					Tools.showToast(context, jobj.getString("Exception"));
				}
				// Also runs after the failure toast, passing null or a product kept from an
				// earlier call.
				getDataSuccessListener.onGetDataSuccess(url, winProduct);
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
