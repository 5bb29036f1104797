/*
 * Parses purchase-number records from a POST response and passes them to the data listener, keyed
 * by the request url. Element 0 carries BoolSuccess, and each row of element 1's T1 array becomes
 * a WinnerBuyNumbers.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.WinnerBuyNumbers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWinnerBuyNumbers extends VolleyPost {

	public GetWinnerBuyNumbers(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	/**
	 * Created once per instance and never cleared, so calling pullJson twice on one object appends
	 * the second result to the first.
	 */
	private List<WinnerBuyNumbers> numbers=new ArrayList<WinnerBuyNumbers>();

	@Override
	public void pullJson(String json) {
		JSONArray jarray;
		try {
			if (json != null) {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray(
							"T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjNumbers = jarray1.getJSONObject(i);
							
							String numbersStr=jobjNumbers.getString("BuyNumbers");
							String numberStr=jobjNumbers.getString("PersonalTimes2");
							String timeStr=jobjNumbers.getString("PayTime");
								// The constructor takes PayTime, PersonalTimes2 and BuyNumbers in
								// that order, which is the reverse of the order they are read.
								WinnerBuyNumbers winnerBuyNumbers=new WinnerBuyNumbers(timeStr, numberStr, numbersStr);
								numbers.add(winnerBuyNumbers);
						}
					}

				}
				// Reached whenever json is non-null and parses, even when BoolSuccess is not
				// "yes", in which case the list is empty.
				getDataSuccessListener.onGetDataSuccess(url, numbers);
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
