/*
 * Posts registration data through VolleyPost and, on a successful reply, saves the first returned
 * user row and notifies successListener. A progress dialog opens in the constructor and closes as
 * pullJson begins.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class Regiest extends VolleyPost {
    private CustomProgressDialog progressDialog = null;

    public Regiest(Context context, String url, Map<String, String> params) {
        super(context, url, params);
        startProgressDialog();
    }

    @Override
    public void pullJson(String result) {
        stopProgressDialog();
        if (result != null) {
            try {
                JSONArray jarray = new JSONArray(result);
                JSONObject jobj = jarray.getJSONObject(0);
                String isRegSuccess = jobj.getString("BoolSuccess");
                // Only the exact value no counts as failure and shows the server's Exception text;
                // any other value takes the success path.
                if ("no".equals(isRegSuccess)) {
                    Tools.showToast(context, jobj.getString("Exception"));
                } else {
                    JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
                    // Takes the first T1 row; an empty T1 throws JSONException, so nothing is
                    // stored and onSuccess is not called.
                    JSONObject jobjInfo = jarray1.getJSONObject(0);
                    // The row is saved as its JSON text before the listener runs, so the save
                    // always precedes the success notification.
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
            progressDialog = null;
        }
    }
}
