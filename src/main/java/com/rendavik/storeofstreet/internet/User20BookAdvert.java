/*
 * Posts an advert booking request and updates the given TextView from the reply instead of
 * notifying a listener. On a "yes" BoolSuccess the view is relabelled as booked and given the grey
 * button background. The server's Exception text is shown as a toast on both outcomes.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;
import android.widget.TextView;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 预约广告
 */
public class User20BookAdvert extends VolleyPost{
	/**
	 * Holds the view that is relabelled on success. It is null when the three-argument constructor
	 * is used.
	 */
	private TextView whereFrom;  
	public User20BookAdvert(Context context, String url, Map<String, String> params) {
		super(context, url, params);
	}
	public User20BookAdvert(Context context, String url, Map<String, String> params, TextView whereFrom) {
		super(context, url, params);
		this.whereFrom = whereFrom;
	}
	@Override
	public void pullJson(String jsonString) {
		try {
			if (jsonString != null) {
				JSONArray jarray = new JSONArray(jsonString);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");
				String result_ = jobj.getString("Exception");
				// Any value other than exactly "yes" takes the toast-only branch and leaves the
				// view unchanged.
				if(result.equals("yes")){
					whereFrom.setText("已预约");
					whereFrom.setBackgroundResource(R.drawable.bg_button_grey);
					Tools.showToast(context, result_);
				}else{
					Tools.showToast(context, result_);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String getPageIndex() {
		return null;
	}

}
