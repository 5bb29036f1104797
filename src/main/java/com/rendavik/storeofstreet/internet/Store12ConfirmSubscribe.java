/*
 * Posts a booking confirmation through VolleyPost and reflects the result on a TextView supplied
 * by the caller. The constructors show a progress dialog. pullJson dismisses it, then either marks
 * the view as agreed with a grey background on success or toasts the server's Exception text
 * otherwise. No listener is notified.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;
import android.widget.TextView;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认预约
 */
public class Store12ConfirmSubscribe extends VolleyPost {
    private CustomProgressDialog progressDialog = null;
    /**
     * Set only by the four-argument constructor; pullJson writes to it on success.
     */
    private TextView textViewAgreeDate;
    private String whereFrom;

    public Store12ConfirmSubscribe(Context context, String url,
                                   Map<String, String> params) {
        super(context, url, params);
        startProgressDialog();
    }

    public Store12ConfirmSubscribe(Context context, String url,
                                   Map<String, String> params, TextView textViewAgreeDate) {
        super(context, url, params);
        this.textViewAgreeDate = textViewAgreeDate;
        startProgressDialog();
    }

    @Override
    public void pullJson(String result) {
        stopProgressDialog();
        if (result != null) {
            try {
                JSONArray jarray = new JSONArray(result);
                JSONObject jobj = jarray.getJSONObject(0);
                String isloginSuccess = jobj.getString("BoolSuccess");
                // Read before the flag is checked, so a reply lacking Exception ends in the catch
                // block even when BoolSuccess is yes, leaving the view unchanged.
                String Exception = jobj.getString("Exception");
                // Only the exact value yes updates the view; any other value, including an empty
                // string, shows the toast.
                if (isloginSuccess.equals("yes")) {
                    textViewAgreeDate.setText("已同意");
                    textViewAgreeDate.setBackgroundResource(R.drawable.bg_button_grey);
                } else {
                    Tools.showToast(context, Exception);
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
