/*
 * Posts a request through VolleyPost and turns the reply into a list of Modify_Product_Bean
 * objects for getDataSuccessListener. Each constructor shows a progress dialog at once, and
 * pullJson dismisses it before parsing, so the dialog covers the whole round trip. The reply is a
 * JSON array: element 0 carries the BoolSuccess flag and element 1 holds the row array T1. The
 * listener receives whereFrom as its tag plus the list, which is empty unless the flag is yes and
 * T1 has rows.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Modify_Product_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新产品信息
 */
public class Product06GetProductInfo extends VolleyPost {
    private CustomProgressDialog progressDialog = null;
    /**
     * Rebuilt on every pullJson call, so it holds only the rows of the latest reply.
     */
    private ArrayList<Modify_Product_Bean> list;
    /**
     * Passed back unchanged as the listener's tag; stays null when the three-argument constructor
     * is used.
     */
    private String whereFrom;

    public Product06GetProductInfo(Context context, String url,
                                   Map<String, String> params) {
        super(context, url, params);
        startProgressDialog();
    }

    public Product06GetProductInfo(Context context, String url,
                                   Map<String, String> params, String whereFrom) {
        super(context, url, params);
        this.whereFrom = whereFrom;
        startProgressDialog();
    }

    @Override
    public void pullJson(String result) {
        // Dismissed first so the dialog also closes when the result is null or parsing throws; in
        // those cases the listener is never called.
        stopProgressDialog();
        try {
            if (result != null) {
                JSONArray jarray = new JSONArray(result);
                String isRegSuccess = jarray.getJSONObject(0).getString("BoolSuccess");
                list = new ArrayList<Modify_Product_Bean>();
                if ("yes".equals(isRegSuccess)) {
                    JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
                    if (jarray1.length() > 0) {
                        for (int i = 0; i < jarray1.length(); i++) {
                            JSONObject jobjBanner = jarray1.getJSONObject(i);
                            // Every field is read with getString, so one missing key throws
                            // JSONException, aborts the loop and skips the listener entirely; no
                            // partial list is delivered.
                            Modify_Product_Bean bean = new Modify_Product_Bean();
                            bean.setBespoke(jobjBanner.getString("bespoke"));
                            bean.setCost(jobjBanner.getString("Cost"));
                            bean.setDelivery(jobjBanner.getString("delivery"));
                            bean.setId(jobjBanner.getString("Id"));
                            String image = jobjBanner.getString("ImageUrl");
                            // Drops one leading slash so the join with the fixed base address has
                            // a single separator, e.g. /img/p.jpg becomes img/p.jpg; a path
                            // without a leading slash is used as is.
                            if (image.indexOf("/") == 0) {
                                image = image.substring(1);
                            }
                            bean.setImageUrl("http://img.shop-images.example/" + image);
                            bean.setKeyWords(jobjBanner.getString("KeyWords"));
                            bean.setLogo(jobjBanner.getString("Logo"));
                            bean.setName(jobjBanner.getString("Name"));
                            bean.setPrice(jobjBanner.getString("Price"));
                            bean.setStoreID(jobjBanner.getString("StoreID"));
                            bean.setSubTitle(jobjBanner.getString("SubTitle"));
                            bean.setTitle(jobjBanner.getString("Title"));
                            bean.setTop(jobjBanner.getString("Top"));
                            bean.setVisitCount(jobjBanner.getString("VisitCount"));
                            bean.StockNum = jobjBanner.getString("StockNum");
                            list.add(bean);
                        }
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
     * Creates the dialog only when none exists; because stopProgressDialog clears the field, each
     * later start builds a fresh one.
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
