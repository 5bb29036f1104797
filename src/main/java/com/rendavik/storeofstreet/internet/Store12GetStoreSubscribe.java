/*
 * Posts a request through VolleyPost and converts the reply's T1 rows into StoreSubscribe_Bean
 * booking records for getDataSuccessListener, tagged with whereFrom. A progress dialog is shown by
 * the constructors and dismissed as pullJson starts. Element 0 of the reply carries BoolSuccess
 * and element 1 holds T1. Unless the flag is yes and T1 has rows, the listener gets an empty list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.StoreSubscribe_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新商城预约
 */
public class Store12GetStoreSubscribe extends VolleyPost {
    private CustomProgressDialog progressDialog = null;
    /**
     * Recreated on every pullJson call and passed to the listener as the payload.
     */
    private ArrayList<StoreSubscribe_Bean> list;
    /**
     * Echoed back as the listener tag; null when the three-argument constructor is used.
     */
    private String whereFrom;

    public Store12GetStoreSubscribe(Context context, String url,
                                    Map<String, String> params) {
        super(context, url, params);
        startProgressDialog();
    }

    public Store12GetStoreSubscribe(Context context, String url,
                                    Map<String, String> params, String whereFrom) {
        super(context, url, params);
        this.whereFrom = whereFrom;
        startProgressDialog();
    }

    @Override
    public void pullJson(String result) {
        // Runs before the null check and parsing so the dialog closes on every outcome, including
        // a null result or a JSON error, neither of which calls the listener.
        stopProgressDialog();
        try {
            if (result != null) {
                JSONArray jarray = new JSONArray(result);
                String isGetSucess = jarray.getJSONObject(0).getString("BoolSuccess");
                list = new ArrayList<StoreSubscribe_Bean>();
                // Only exactly yes fills the list; any other flag still calls the listener, with
                // an empty list.
                if ("yes".equals(isGetSucess)) {
                    JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
                    if (jarray1.length() > 0) {
                        for (int i = 0; i < jarray1.length(); i++) {
                            // All keys are required getString reads; one missing key throws
                            // JSONException, abandons the rows built so far and skips the
                            // listener.
                            JSONObject jobjBanner = jarray1.getJSONObject(i);
                            StoreSubscribe_Bean bean = new StoreSubscribe_Bean();
                            bean.setAddress(jobjBanner.getString("Address"));
                            bean.setAmount(jobjBanner.getString("Amount"));
                            bean.setArea(jobjBanner.getString("Area"));
                            bean.setCost(jobjBanner.getString("Cost"));
                            bean.setDeleteForB(jobjBanner.getString("DeleteForB"));
                            bean.setDeleteForC(jobjBanner.getString("DeleteForC"));
                            bean.setDevice(jobjBanner.getString("Device"));
                            bean.setEndTime(jobjBanner.getString("EndTime"));
                            bean.setId(jobjBanner.getString("Id"));
                            bean.setMemo(jobjBanner.getString("Memo"));
                            bean.setOrder_Id(jobjBanner.getString("Order_Id"));
                            bean.setOrderNo(jobjBanner.getString("OrderNo"));
                            bean.setOrderProductId(jobjBanner.getString("OrderProductId"));
                            bean.setPhone(jobjBanner.getString("Phone"));
                            bean.setPrice(jobjBanner.getString("Price"));
                            bean.setProductId(jobjBanner.getString("ProductId"));
                            String image = jobjBanner.getString("ProductImageUrl");
                            // Strips a single leading slash before prefixing the fixed image base,
                            // e.g. /p/1.jpg becomes p/1.jpg, so the joined path has one separator;
                            // a path without a leading slash is used as is.
                            if (image.indexOf("/") == 0) {
                                image = image.substring(1);
                            }
                            bean.setProductImageUrl("http://img.shop-images.example/" + image);
                            bean.setProductName(jobjBanner.getString("ProductName"));
                            bean.setQuantity(jobjBanner.getString("Quantity"));
                            bean.setRealPay(jobjBanner.getString("RealPay"));
                            bean.setStartTime(jobjBanner.getString("StartTime"));
                            bean.setStatus(jobjBanner.getString("Status"));
                            bean.setStoreAddress(jobjBanner.getString("StoreAddress"));
                            bean.setStoreId(jobjBanner.getString("StoreId"));
                            bean.setStoreName(jobjBanner.getString("StoreName"));
                            bean.setStorePhone(jobjBanner.getString("StorePhone"));
                            bean.setUserId(jobjBanner.getString("UserId"));
                            bean.setContact(jobjBanner.getString("Contact"));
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
     * Creates the dialog only when the field is null; stopProgressDialog resets it, so each
     * request pairs one show with one dismiss.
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
