/*
 * Turns a store's promotional-activity record into a list of StoreNewInfo entries and reports it
 * to the inherited listener keyed by the request url. The server sends the activities as a single
 * row with five fixed title/explanation column pairs rather than one row per activity. The method
 * reads that one row and emits one entry per non-empty title.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreNewInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreNewActivities extends VolleyPost {

	public GetStoreNewActivities(Context context, String url,
			Map<String, String> params) {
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
					// With an empty T1 the list is not rebuilt, so the callback passes null on the
					// first call or the previous list afterwards. The same holds when BoolSuccess
					// is not "yes".
					if (jarray1.length() > 0) {
						list = new ArrayList<StoreNewInfo>();
						// Only row 0 is read; any further T1 rows are ignored.
						JSONObject jobjActivity = jarray1.getJSONObject(0);
						// 活动标题1
						String storeActivityTitle1 = jobjActivity.getString("FirstContent");
						// 活动说明1
						String storeActivityExplain1 = jobjActivity.getString("FirstExplain");
						// 活动标题2
						String storeActivityTitle2 = jobjActivity.getString("SecondContent");
						// 活动说明2
						String storeActivityExplain2 = jobjActivity.getString("SecondExplain");
						// 活动标题3
						String storeActivityTitle3 = jobjActivity.getString("ThirdContent");
						// 活动说明3
						String storeActivityExplain3 = jobjActivity.getString("ThirdExplain");
						// 活动标题4
						String storeActivityTitle4 = jobjActivity.getString("FourthContent");
						// 活动说明4
						String storeActivityExplain4 = jobjActivity.getString("FourthExplain");
						// 活动标题5
						String storeActivityTitle5 = jobjActivity.getString("FifthContent");
						// 活动说明5
						String storeActivityExplain5 = jobjActivity.getString("FifthExplain");
						// A pair is kept only when its title is non-empty, and pairs keep their
						// 1-to-5 order. For example, with titles 1 and 3 filled and 2, 4 and 5
						// empty, the list gets two entries: pair 1, then pair 3. The explanation
						// is not checked, and each entry gets an empty string as its first
						// constructor argument.
						if (!"".equals(storeActivityTitle1)) {
							StoreNewInfo storeNewInfo1 = new StoreNewInfo("",
									storeActivityTitle1,
									storeActivityExplain1);
							list.add(storeNewInfo1);
						}
						if (!"".equals(storeActivityTitle2)) {
							StoreNewInfo storeNewInfo2 = new StoreNewInfo("",
									storeActivityTitle2, storeActivityExplain2);
							list.add(storeNewInfo2);
						}
						if (!"".equals(storeActivityTitle3)) {
							StoreNewInfo storeNewInfo3 = new StoreNewInfo("",
									storeActivityTitle3, storeActivityExplain3);
							list.add(storeNewInfo3);
						}
						if (!"".equals(storeActivityTitle4)) {
							StoreNewInfo storeNewInfo4 = new StoreNewInfo("",
									storeActivityTitle4, storeActivityExplain4);
							list.add(storeNewInfo4);
						}
						if (!"".equals(storeActivityTitle5)) {
							StoreNewInfo storeNewInfo5 = new StoreNewInfo("",
									storeActivityTitle5, storeActivityExplain5);
							list.add(storeNewInfo5);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

	private List<StoreNewInfo> list;
}
