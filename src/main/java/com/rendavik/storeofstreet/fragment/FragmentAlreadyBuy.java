/*
 * Reads the user id from the "userinfo" preferences when the view is created, then posts it with a
 * token to a product web service. The list that comes back is shown in a ListView through
 * MyProductAdapter. The response callback relies on initViews having already assigned listView.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MyProductAdapter;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.internet.GetStoreProduct;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAlreadyBuy extends BaseFragment implements
		GetDataSuccessListener {

	private ListView listView;
	private String userId = "";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		return inflater.inflate(R.layout.view_list, null);
	}

	@Override
	public void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);
		// The token is the AES-encoded user id with every newline removed, so it is sent as a
		// single line.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetStoreProduct getNewProduct = new GetStoreProduct(
				getActivity(),
				"http://service.linjiedp.com/WebService_Product.asmx/Product07GetStoreProduct1",
				map, "storeProduct");
		getNewProduct.setOnGetDataSuccessListener(this);
	}

	@Override
	public void onGetDataSuccess(String tag, Object object) {
		// Only responses carrying the "storeProduct" tag given to the request are handled, and the
		// object is cast unchecked to a list of Product.
		if (tag.equals("storeProduct")) {
			List<Product> listProduct = (List<Product>) object;
			listView.setAdapter(new MyProductAdapter(getActivity(), listProduct));
		}
	}
}
