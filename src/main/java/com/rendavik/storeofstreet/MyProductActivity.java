/*
 * Lists the products the user has stored. initData posts the stored user id and an AES-derived
 * token. The activity itself receives the reply in onGetDataSuccess, which fills the list with a
 * MyProductAdapter.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.adapter.MyProductAdapter;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.internet.GetStoreProduct;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductActivity extends BaseActivity implements GetDataSuccessListener {
	private Context mContext;
	private ListView listViewMyDate;
	private String userId = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_myproduct);
		mContext = this;
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
	}

	@Override
	public void initViews() {
		listViewMyDate = (ListView) findViewById(R.id.listViewMyDate);
	}

	@Override
	public void initData() {
		// 调用接口
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);
		// Line breaks are removed from the encoded token so it is sent as a single line.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetStoreProduct storeProduct = new GetStoreProduct(
				mContext,
				"http://service.shopapp.example/WebService_Product.asmx/Product07GetStoreProduct1",
				map, "storeProduct");
		storeProduct.setOnGetDataSuccessListener(this);
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View view) {
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// Only replies tagged "storeProduct", the tag passed to GetStoreProduct in initData, are
		// handled.
		if (tag.equals("storeProduct")) {
			List<Product> products = (List<Product>) obj;
			listViewMyDate.setAdapter(new MyProductAdapter(mContext, products));
		}
	}

}
