/*
 * Builds the spec options of a product. Each T1 row gives a spec name from KeyColum and a
 * comma-separated Values string, which is split into one ProductSpecDetail per entry. The
 * resulting ProductSpec list goes to the inherited listener under the request url whenever the
 * body is non-null and parses, even when the flag is not "yes".
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.ProductSpec;
import com.rendavik.storeofstreet.domain.ProductSpecDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得商品的规格
 */
public class GetProductSpecData extends VolleyPost {

	/**
	 * Created once and only appended to, so calling pullJson again on the same instance adds to
	 * the specs already held.
	 */
	private List<ProductSpec> list = new ArrayList<ProductSpec>();

	public GetProductSpecData(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json != null) {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);// 第一个对象
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);// 第二个对象
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {

						for (int i = 0; i < jarray1.length(); i++) {// 循环产生规格对象
							JSONObject jobjAddress = jarray1.getJSONObject(i);

							String specName = jobjAddress
									.getString("KeyColum");
							String specValues = jobjAddress
									.getString("Values");

							List<ProductSpecDetail> productSpecDetails = new ArrayList<ProductSpecDetail>();

							// split drops trailing empty strings: "red,blue," gives two details,
							// while an empty Values string gives one detail with an empty name.
							String[] array = specValues.split(",");
							for (int j = 0; j < array.length; j++) {// 产生规格下细节的对象集合
								// 产生ProductSpecDetail对象
								String specDetailName = array[j];
								ProductSpecDetail productSpecDetail = new ProductSpecDetail();
								productSpecDetail
										.setSpecDetailName(specDetailName);
								productSpecDetails.add(productSpecDetail);
							}

							ProductSpec productSpec = new ProductSpec();
							productSpec.setSpecName(specName);
							productSpec.setList(productSpecDetails);
							list.add(productSpec);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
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
