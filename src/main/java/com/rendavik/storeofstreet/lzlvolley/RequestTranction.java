/*
 * Holds one request's address, parameters, target item class and response filter, and execute
 * starts a VolleyPost with them. Response text goes through the filter, then fastjson parses the
 * filtered array into objects of the target class, which go to the listener's onSuccess. A null
 * filter result goes to onFilterError instead, and an empty or null response only shows a toast.
 */
package com.rendavik.storeofstreet.lzlvolley;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;

import java.util.HashMap;
import java.util.List;

public class RequestTranction<T> {


    private String url;


    HashMap<String, String> params;

    private MyRequestManager.ResultFilter pattern;

    ResultListener<T> resultListener;

    Class<T> t;

    RequestTranction(String url,
                     HashMap<String, String> params,
                     Class<T> t,
                     MyRequestManager.ResultFilter pattern) {
        this.url = url;

        this.params = params;
        this.pattern = pattern;
        this.t = t;

    }


    public void execute(ResultListener<T> listener, final Context contxt) {
        // The callback reads this field when the response arrives, so a second execute also sends
        // earlier pending responses to the new listener.
        this.resultListener = listener;
        new VolleyPost(contxt, url, params) {
            @Override
            protected void pullJson(String json) {
                if (json != null && !json.equals("")) {

                    String json1 = pattern.handle(json);

                    if (json1 == null) {
                        if (resultListener != null)
                            resultListener.onFilterError(json);
                        return;
                    }

                    List temp = JSON.parseArray(json1, t);
                    if (resultListener != null)
                        resultListener.onSuccess(temp);

                } else {
                    Tools.showToast(contxt, "网络连接可能有问题");
                }

            }

            @Override
            protected String getPageIndex() {

                return null;
            }
        };
    }
}
