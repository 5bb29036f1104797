/*
 * Lists the current store's orders. The store id is read from saved "userinfo" preferences when
 * the view is created. initData then posts that id with a token derived from it, and each non-null
 * reply replaces the list adapter.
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
import com.rendavik.storeofstreet.adapter.StoreStockTradeAdapter;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.internet.Store13OrderList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentStockTrade extends BaseFragment implements GetDataSuccessListener {
	private ListView listView;
	private String userId = "", StoreId = "";
	ArrayList<OrderList_Bean> arrayList;
	StoreStockTradeAdapter adapter;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		// StoreId defaults to an empty string when missing and must be set before initData builds
		// the request.
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");

		arrayList = new ArrayList<>();
		return inflater.inflate(R.layout.view_list2, null);
	}

	@Override
	public void initViews(View mView) {
		listView = (ListView) mView.findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeId", StoreId);
		// The token is the AES encoding of the store id with every newline removed.
		params.put("token", AESUtils.encode(StoreId).replaceAll("\n", ""));
		Store13OrderList orderList = new Store13OrderList(getActivity(), "http://service.shop.example/WebService_Store.asmx/Store13OrderList", params, "orderList");
		orderList.setOnGetDataSuccessListener(this);
	}

	@Override
	public void onGetDataSuccess(String action, Object data) {
		if (data != null) {
			// The old list is cleared, then the field is pointed at the new result. A new adapter
			// is created on each reply.
			arrayList.clear();
			arrayList = (ArrayList<OrderList_Bean>) data;
			listView.setAdapter(new StoreStockTradeAdapter(getActivity(), arrayList, StoreId));
		}
	}
}
