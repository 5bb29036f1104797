/*
 * Parses product images into ProductImg_Bean objects, keeping only rows whose IsDefault is "0". It
 * reports them to the inherited listener under the caller-supplied whereFrom tag instead of the
 * url. A fresh list is built on every call, so a failure flag still delivers an empty list.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ProductImg_Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得商品图片
 *  
 */
public class GetProductImage1 extends VolleyPost {

	List<ProductImg_Bean> list;
	/**
	 * Set only by the four-argument constructor. With the three-argument one it stays null and is
	 * still passed as the listener key.
	 */
	private String whereFrom;

	public GetProductImage1(Context context, String url, Map<String, String> map) {
		super(context, url, map);
	}

	public GetProductImage1(Context context, String url,
			Map<String, String> map, String whereFrom) {
		super(context, url, map);
		this.whereFrom = whereFrom;
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				// 第一个对象
				JSONObject jobj0 = jarray.getJSONObject(0);
				// 是否加载成功
				String result = jobj0.getString("BoolSuccess");
				list = new ArrayList<ProductImg_Bean>();
				if ("yes".equals(result)) {
					// 第二个对象
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobj00 = jarray1.getJSONObject(i);
							ProductImg_Bean bean = new ProductImg_Bean();
							// Rows with any other IsDefault value are skipped. A missing IsDefault
							// key throws and aborts the whole parse.
							if (jobj00.getString("IsDefault").equals("0")) {
								bean.setId(jobj00.getString("Id"));
								String image = jobj00.getString("ImgUrl");
								// Drops one leading slash so the path joins the fixed base without
								// a doubled separator, e.g. "/p/1.jpg" becomes "p/1.jpg".
								if (image.indexOf("/") == 0) {
									image = image.substring(1);
								}
								bean.setImgUrl("http://img.storehost.example/"
										+ image);
								bean.setIsDefault(jobj00
										.getString("IsDefault"));
								bean.setProductID(jobj00
										.getString("ProductID"));
								list.add(bean);
							}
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

}
