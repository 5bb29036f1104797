/*
 * Creates RequestTranction objects and supplies the filter that turns a raw response into the JSON
 * array text that is then parsed into items. When no filter is passed, one default filter is built
 * on first need and reused by every later call.
 */
package com.rendavik.storeofstreet.lzlvolley;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/*
* 封装了一些方法 方便请求数据
* */
public class MyRequestManager {


    /**
     * Shared by all callers; if assigned beforehand, getTranction uses it instead of building the
     * built-in default.
     */
    public static ResultFilter defaultPattern;

    public static abstract class ResultFilter {
        public abstract String handle(String json);

    }


    public static<T> RequestTranction<T> getTranction(String url,
                  HashMap<String, String> params,
                  Class<T> t,
                  ResultFilter pattern) {

        if(pattern == null){
           if (defaultPattern == null) {
               defaultPattern = new ResultFilter() {
                   @Override
                   public String handle(String json) {
                       try {
                           JSONArray jarray = new JSONArray(json);
                           // For a response like [{"BoolSuccess":"yes"},{"T1":[...]}] the T1 array
                           // text is returned; any other flag or a JSON error yields null.
                           if (jarray.getJSONObject(0).getString("BoolSuccess").equals("yes")) {
                               return jarray.getJSONObject(1).getJSONArray("T1").toString();
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }

                       return null;
                   }
               };
           }

            pattern = defaultPattern;
        }

        return new RequestTranction<T>(url, params, t, pattern);
    }
}
