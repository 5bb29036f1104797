/*
 * Performs a login POST while showing a progress dialog from construction until a response
 * arrives. A BoolSuccess of "no" shows the login-error string resource. Otherwise the first T1 row
 * of element 1 is saved as raw JSON text through MyUtils and the success listener is notified.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends VolleyPost {

	public Login(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	/**
	 * The initializer runs before the constructor body, so the dialog created in the constructor
	 * is kept.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		if (json != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				String result = jarray.getJSONObject(0).getString("BoolSuccess");
				// Any value other than "no" is treated as a successful login.
				if ("no".equals(result)) {
					Tools.showToast(context, context.getResources()
							.getString(R.string.login_wrong));
				} else {
					JSONObject jobjInfo = jarray.getJSONObject(1).getJSONArray(
							"T1").getJSONObject(0);
					// The user record is stored before onSuccess runs, so the listener can already
					// read it.
					MyUtils.storeUserMsg(context, jobjInfo.toString());
					successListener.onSuccess(null);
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
			progressDialog.setMessage("提交中......");
		}

		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field lets a second call skip dismissal.
			progressDialog = null;
		}

	}

}
