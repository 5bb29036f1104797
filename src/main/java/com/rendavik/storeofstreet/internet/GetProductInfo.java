/*
 * Reads the detail record of a single product and delivers it as a Product to the inherited
 * listener, keyed by the request url. Only the first T1 row of element 1 is used, and later rows
 * are ignored. Unlike the list parsers here, the listener is called only when the flag is "yes"
 * and T1 is non-empty. A failure, an empty result or a parse error produces no callback at all.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Product;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductInfo extends VolleyPost {
	/**
	 * Created once per instance and filled in place, so the same object is delivered on every
	 * successful call.
	 */
	private Product product = new Product();
	
	public GetProductInfo(Context context, String url,
			Map<String, String> map) {
		super(context, url, map);
	}

	@Override
	public void pullJson(String json) {
		if(json != null){
			try {
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);// 第一个对象  
				String result = jobj.getString("BoolSuccess");
				if("yes".equals(result)){  
					//第二个对象
					JSONObject jobj1 = jarray.getJSONObject(1); 
					JSONArray jarray1 = jobj1.getJSONArray("T1");
					if(jarray1.length() > 0){
						// Every field below is read with getString, so a single missing key throws
						// and the product is not delivered.
						JSONObject jobjInfo = jarray1.getJSONObject(0);
						String productId = jobjInfo.getString("Id");
						String productPicUrl = jobjInfo.getString("ImageUrl");
						String productTitle = jobjInfo.getString("Title");
						// Cost is stored as the old price and Price as the new one.
						String productOldPrice = jobjInfo.getString("Cost");
						String productPrice = jobjInfo.getString("Price");
						String productStoreId = jobjInfo.getString("StoreID");
						String productStoreName = jobjInfo.getString("Name");
						String productScanTimes = jobjInfo.getString("VisitCount");
						String productStorePic = jobjInfo.getString("Logo");
						String productInstruction = jobjInfo.getString("SubTitle");
						String productSalesNum = jobjInfo.getString("SaleCount");
						
						String productType = jobjInfo.getString("ProductType");//商品种类
						String distributionType = jobjInfo.getString("DistributionType");
						String stockNum = jobjInfo.getString("StockNum");//库存量
						
						product.setProductId(productId);
						product.setProductName(productTitle);
						product.setProductNewPrice(productPrice);
						product.setProductOldPrice(productOldPrice);
						product.setProductPicUrl(productPicUrl);
						product.setProductStoreId(productStoreId);
						product.setProductStoreName(productStoreName);
						product.setProductScanedTimes(productScanTimes);
						product.setProductInstruction(productInstruction);
						product.setProductSalesNum(productSalesNum);
						product.setProductType(productType);
						product.setDistributionType(distributionType);
						product.setStockNum(stockNum);
						getDataSuccessListener.onGetDataSuccess(url, product);
					}
				}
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
