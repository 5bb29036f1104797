/*
 * Loads a list of WinProduct entries, building one per T1 item from its fields. winProducts starts
 * empty and is only appended to, so the callback receives a non-null list that is empty on
 * failure, and a second reply handled by the same instance adds to it. Nickname is the only
 * optional field; any other missing key aborts parsing and skips the callback.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.WinProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取夺宝数据列表
 */
public class GetDuobaoList extends VolleyPost {
	/**
	 * Never null; appended to on each successful reply handled by this instance.
	 */
	private List<WinProduct> winProducts = new ArrayList<>();
	public GetDuobaoList(Context context, String url, Map<String, String> params) {
		super(context, url, params);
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
						if (jarray1.length()>0) {
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjPro = jarray1.getJSONObject(i);
								String id = jobjPro.getString("Id");
								String winProductId = jobjPro.getString("ProductId");
								String winProductPic = jobjPro.getString("ImageUrl");
								String winProductName = jobjPro.getString("Title");
								String winProductPrice = jobjPro.getString("Amount");
								String winProductTime = jobjPro.getString("OpenTime");
								String winProductWinner = "";
								// Nickname may be absent or fail to read; any exception keeps the
								// empty default instead of aborting the entry.
								try {
									winProductWinner = jobjPro.getString("Nickname");
								} catch (Exception e) {
								}
								String totalTimes = jobjPro.getString("PersonalTimes");
								String remainTimes = jobjPro.getString("RemainTimes");
								String period = jobjPro.getString("Period");
								String phone = jobjPro.getString("Phone");
								String isOpen = jobjPro.getString("IsOpen");
								String winnerId = jobjPro.getString("UserId");//中奖用户id
								String winningNum = jobjPro.getString("WinningNum");
								// UserTimes is read twice and passed both as winnerDoTimes and as
								// the final constructor argument.
								String UserTimes = jobjPro.getString("UserTimes");
								String winnerDoTimes = jobjPro.getString("UserTimes");//中奖用户购买数
								String storeId = jobjPro.getString("StoreId");
								String winnerPic = jobjPro.getString("LogoUrl");//中奖用户头像
								// Every argument is a String, so the compiler cannot catch
								// misordering; the empty string fills the sixteenth position and
								// the order must match WinProduct's constructor exactly.
								WinProduct winProduct = new WinProduct(id, winProductId, winProductName, winProductPic, winProductWinner, winProductPrice, winProductTime, totalTimes, remainTimes, 
										period, isOpen, storeId, winningNum, winnerDoTimes, winnerId, "", winnerPic, phone, UserTimes);
								winProducts.add(winProduct);
							}
						}
					}
					// Also fires after a failed flag, then with the list unchanged.
					getDataSuccessListener.onGetDataSuccess(url, winProducts);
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
