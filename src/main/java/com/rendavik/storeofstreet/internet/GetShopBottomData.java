/*
 * Parses a paged product list into Product objects and hands it to the inherited listener under
 * the request url. Element 1's T1 rows supply id, image, title, subtitle, price, store name, sales
 * count and type. All are read with optString, so an absent key becomes an empty string instead of
 * an error. getPageIndex returns the pageindex entry of the request map.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得一级分类下的商品
 *
 */
public class GetShopBottomData extends VolleyPost {

	/**
	 * Created once and only appended to, so each page parsed by the same instance adds to earlier
	 * pages' products.
	 */
	List<Product> list = new ArrayList<Product>();

	public GetShopBottomData(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		if (json == null) {
			// Without a body only a toast appears, and the listener is not called.
			Tools.showToast(context,"网络连接有问题！");
		} else {
			JSONArray jarray;
			try {
				jarray = new JSONArray(json);
				// 第一个对象
				JSONObject jobj0 = jarray.getJSONObject(0);
				// 是否加载成功
				String result = jobj0.getString("BoolSuccess");
				if ("yes".equals(result)) {
					// 第二个对象
					JSONObject jobj1 = jarray.getJSONObject(1);
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if (jarray1.length() > 0) {
						
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjProduct = jarray1
									.getJSONObject(i);
							String id = jobjProduct
									.optString("Id");
							String picUrl = jobjProduct
									.optString("ImageUrl");
							String title = jobjProduct
									.optString("Title");
							String subTitle = jobjProduct
									.optString("SubTitle");
							String price = jobjProduct
									.optString("Price");
							String storeName = jobjProduct
									.optString("Name");
							String SaleCount = jobjProduct
									.optString("SaleCount");
							
							String type = jobjProduct.optString("ProductType");
							Product product = new Product();
							product.setProductId(id);
							product.setProductType(type);
							product.setProductInstruction(subTitle);
							product.setProductName(title);
							product.setProductNewPrice(price);
							product.setProductPicUrl(picUrl);
							product.setProductStoreName(storeName);
							product.setProductSalesNum(SaleCount);

							list.add(product);
						}
					}
				}
				// Reached for both success and failure flags. Only a JSONException, such as from a
				// missing BoolSuccess or T1, skips it.
				getDataSuccessListener.onGetDataSuccess(url,list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public String getPageIndex() {
		return map.get("pageindex");
	}

}
