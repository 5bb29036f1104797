/*
 * Submits store-info changes behind a non-cancellable progress dialog and, on success, closes the
 * current screen and opens MyStore1Activity. The server's Exception text is shown as a toast on
 * both outcomes. No listener is called on either path.
 */
package com.rendavik.storeofstreet.internet;

import android.app.Activity;
import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyStoreInfo extends VolleyPost {

	public ModifyStoreInfo(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	private CustomProgressDialog progressDialog = null;

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					Tools.showToast(context, jobj.getString("Exception"));
					((Activity) context).finish();
					Tools.startActivity(context, MyStore1Activity.class);
				} else {
					Tools.showToast(context, jobj.getString("Exception"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public String getPageIndex() {
		return null;
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("数据正在提交中...");
			// Touching outside the dialog cannot dismiss it while the request is pending.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Prevents calling show on a dialog that is already visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a repeated stop does nothing.
			progressDialog = null;
		}

	}
}
