/*
 * Posts a request through VolleyPost and turns the T1 rows of the reply into StoreNewInfos_Bean
 * objects, one per store activity record, handed to getDataSuccessListener with the whereFrom tag.
 * The constructors open a progress dialog that pullJson closes before parsing. When the flag is
 * yes but T1 is empty, a single placeholder bean with every field set to an empty string is
 * delivered instead of an empty list. Callers therefore see a list of size 0 only when the flag is
 * not yes.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreNewInfos_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新活动管理
 */
public class Store11GetStoreActivity extends VolleyPost {
    private CustomProgressDialog progressDialog = null;
    /**
     * Rebuilt on each pullJson call; it is the object passed to the listener.
     */
    private ArrayList<StoreNewInfos_Bean> list;
    /**
     * Returned as the listener tag; null with the three-argument constructor.
     */
    private String whereFrom;

    public Store11GetStoreActivity(Context context, String url,
                                   Map<String, String> params) {
        super(context, url, params);
        startProgressDialog();
    }

    public Store11GetStoreActivity(Context context, String url,
                                   Map<String, String> params, String whereFrom) {
        super(context, url, params);
        this.whereFrom = whereFrom;
        startProgressDialog();
    }

    @Override
    public void pullJson(String result) {
        // Closed before any parsing so it disappears even if result is null or the JSON fails to
        // parse; neither case reaches the listener.
        stopProgressDialog();
        try {
            if (result != null) {
                JSONArray jarray = new JSONArray(result);
                // Any value other than exactly yes yields an empty list, yet the listener is still
                // called.
                String isRegSuccess = jarray.getJSONObject(0).getString("BoolSuccess");
                list = new ArrayList<StoreNewInfos_Bean>();
                if ("yes".equals(isRegSuccess)) {
                    JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
                    if (jarray1.length() > 0) {
                        for (int i = 0; i < jarray1.length(); i++) {
                            // Each key is read with getString, so a single missing key throws,
                            // ends the loop and skips the listener; no partial list is delivered.
                            JSONObject jobjBanner = jarray1.getJSONObject(i);
                            StoreNewInfos_Bean storeBean = new StoreNewInfos_Bean();
                            storeBean.setCreatedDate(jobjBanner.getString("CreatedDate"));
                            storeBean.setEndtime(jobjBanner.getString("Endtime"));
                            storeBean.setFifthContent(jobjBanner.getString("FifthContent"));
                            storeBean.setFifthExplain(jobjBanner.getString("FifthExplain"));
                            storeBean.setFirstContent(jobjBanner.getString("FirstContent"));
                            storeBean.setFirstExplain(jobjBanner.getString("FirstExplain"));
                            storeBean.setFourthContent(jobjBanner.getString("FourthContent"));
                            storeBean.setFourthExplain(jobjBanner.getString("FourthExplain"));
                            storeBean.setId(jobjBanner.getString("Id"));
                            // The reply key UseRange maps to the bean's range field, the only
                            // setter here whose name differs from its key.
                            storeBean.setRange(jobjBanner.getString("UseRange"));
                            storeBean.setSecondContent(jobjBanner.getString("SecondContent"));
                            storeBean.setSecondExplain(jobjBanner.getString("SecondExplain"));
                            storeBean.setStartTime(jobjBanner.getString("StartTime"));
                            storeBean.setStoreId(jobjBanner.getString("StoreId"));
                            storeBean.setThirdContent(jobjBanner.getString("ThirdContent"));
                            storeBean.setThirdExplain(jobjBanner.getString("ThirdExplain"));
                            storeBean.setTitle(jobjBanner.getString("Title"));
                            storeBean.setUserId(jobjBanner.getString("UserId"));
                            list.add(storeBean);
                        }
                    } else {
                        // Placeholder row with empty strings rather than nulls, e.g. an empty T1
                        // yields a list of size 1 whose fields are all empty strings.
                        StoreNewInfos_Bean storeBean = new StoreNewInfos_Bean();
                        storeBean.setCreatedDate("");
                        storeBean.setEndtime("");
                        storeBean.setFifthContent("");
                        storeBean.setFifthExplain("");
                        storeBean.setFirstContent("");
                        storeBean.setFirstExplain("");
                        storeBean.setFourthContent("");
                        storeBean.setFourthExplain("");
                        storeBean.setId("");
                        storeBean.setRange("");
                        storeBean.setSecondContent("");
                        storeBean.setSecondExplain("");
                        storeBean.setStartTime("");
                        storeBean.setStoreId("");
                        storeBean.setThirdContent("");
                        storeBean.setThirdExplain("");
                        storeBean.setTitle("");
                        storeBean.setUserId("");
                        list.add(storeBean);
                    }
                }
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
     * Builds the dialog only if none is held; since stopProgressDialog nulls the field, a later
     * call creates a new one.
     */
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
