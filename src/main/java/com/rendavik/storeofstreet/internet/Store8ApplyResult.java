/*
 * Posts a request and turns the T1 records in the second element of the JSON reply array into
 * ApplyResult_Bean items with id, remark and status. The list goes to the inherited listener under
 * whereFrom. A progress dialog without a message text is shown from construction until pullJson.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ApplyResult_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store8ApplyResult extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private List<ApplyResult_Bean> list;
	private String whereFrom;

	public Store8ApplyResult(Context context, String url, Map<String, String> map, String whereFrom) {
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
				
				list = new ArrayList<ApplyResult_Bean>();
				// Only a BoolSuccess of exactly "yes" reads the second array element. Any other
				// value skips it, so a reply with a single element is enough in that case.
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							ApplyResult_Bean bean = new ApplyResult_Bean();
							bean.setId(jobjBanner.getString("Id"));
							bean.setRemark(jobjBanner.getString("Remark"));
							bean.setStatus(jobjBanner.getString("Status"));
							list.add(bean);
						}
					}
				}
				// The list is empty when the flag is not "yes" or T1 has no records.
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
	 * Unlike most requests here, no message text is set on the dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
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
