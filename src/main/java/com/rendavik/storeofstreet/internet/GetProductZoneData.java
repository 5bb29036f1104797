/*
 * Lists the products of a store from element 1's T1 rows, mapping id, image, title, subtitle, Cost
 * as old price and Price as new price into Product objects. The list goes to the inherited
 * listener under the request url whenever the body is non-null and parses, regardless of the
 * success flag.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览指定店铺下的商品
 */
public class GetProductZoneData extends VolleyPost {

	/**
	 * Starts empty and is replaced only when T1 has rows. A failure flag or an empty T1 therefore
	 * delivers the previous list, which is empty on the first call.
	 */
	private List<Product> list = new ArrayList<Product>();

	public GetProductZoneData(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		if (json != null) {
			try {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);// 第一个对象
				String result = jobj.getString("BoolSuccess");
				if ("yes".equals(result)) {
					JSONObject jobj1 = jarray.getJSONObject(1);// 第二个对象
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						list = new ArrayList<Product>();
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjProduct = jarray1.getJSONObject(i);

							String productId = jobjProduct.getString("Id");
							String productPicUrl = jobjProduct
									.getString("ImageUrl");
							String productName = jobjProduct.getString("Title");
							String productInstruction = jobjProduct
									.getString("SubTitle");
							String productOldPrice = jobjProduct
									.getString("Cost");
							String productNewPrice = jobjProduct
									.getString("Price");
							// optString yields an empty string when ProductType is absent. The
							// other fields use getString and abort the parse if missing.
							String type = jobjProduct.optString("ProductType");
							Product product = new Product();
							product.setProductType(type);
							product.setProductId(productId);
							product.setProductInstruction(productInstruction);
							product.setProductName(productName);
							product.setProductNewPrice(productNewPrice);
							product.setProductOldPrice(productOldPrice);
							product.setProductPicUrl(productPicUrl);

							list.add(product);
						}
					}
				}
				getDataSuccessListener.onGetDataSuccess(url, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

}
