/*
 * Callbacks for a list request: parsed items, a request error, or a response the filter rejected.
 */
package com.rendavik.storeofstreet.lzlvolley;

import java.util.List;

public interface ResultListener<E> {


    public void onSuccess(List<E> result);
    public void onError(String errorMsg, String url, int actionid);
    public void onFilterError(String result);

}
