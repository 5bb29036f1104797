/*
 * Posts a password reset through VolleyPost and reports the outcome: a toast on failure,
 * successListener.onSuccess(null) otherwise. A progress dialog shows from construction until
 * pullJson starts.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPassword extends VolleyPost {
    private CustomProgressDialog progressDialog = null;

    public ResetPassword(Context context, String url, Map<String, String> params) {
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
                String isResetSuccess = jobj.getString("BoolSuccess");
                // Only the exact string no is failure, and a fixed message is shown rather than
                // server text; a missing BoolSuccess key lands in the catch block with no
                // feedback.
                if ("no".equals(isResetSuccess)) {
                    Tools.showToast(context, "操作失败！");
                } else {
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

    /**
     * Reuses an existing dialog, else creates one; stopProgressDialog nulls the field, so a
     * dismissed dialog is never shown again.
     */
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
