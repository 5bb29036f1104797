/*
 * Posts a request and maps the T1 records in the second element of the JSON reply array onto
 * StoreConsumeNote objects. The list goes to the inherited listener under whereFrom. A loading
 * dialog is visible from construction until the reply reaches pullJson.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreConsumeNote;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store18TradeList extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private List<StoreConsumeNote> list;
	private String whereFrom;

	public Store18TradeList(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public Store18TradeList(Context context, String url, Map<String, String> map, String whereFrom) {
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
				list = new ArrayList<StoreConsumeNote>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							StoreConsumeNote StoreConsumeNote = new StoreConsumeNote();
							// Server field names differ from the bean's setters: Name fills the
							// bought item and Amount fills the money.
							StoreConsumeNote.setStoreConsumeNoteId(jobjBanner.getString("Id"));
							StoreConsumeNote.setStoreConsumeNoteBuyWhat(jobjBanner.getString("Name"));
							StoreConsumeNote.setStoreConsumeNoteMoney(jobjBanner.getString("Amount"));
							// The time text joins two server fields with a dash. For example,
							// PaidTime "X" and ExpiryDate "Y" give "X—Y".
							StoreConsumeNote.setStoreConsumeNoteTime(jobjBanner.getString("PaidTime") + "—" + jobjBanner.getString("ExpiryDate"));
							list.add(StoreConsumeNote);
						}
					}
				}
				// The listener is called with an empty list when BoolSuccess is not "yes" or T1 is
				// empty. It is not called when json is null or parsing throws.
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
