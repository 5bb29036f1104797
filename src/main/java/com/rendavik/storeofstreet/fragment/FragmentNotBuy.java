/*
 * Lists the user's records from the "no buy advert" service. The view creation reads the user id
 * from preferences, and initData sends it with an AES token under the tag "noBuyAdvert". The reply
 * installs a NotBuyAdapter on the list.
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
import com.rendavik.storeofstreet.adapter.NotBuyAdapter;
import com.rendavik.storeofstreet.domain.BuyAdvert_Bean;
import com.rendavik.storeofstreet.internet.NoBuyAdvert;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentNotBuy extends BaseFragment implements
		GetDataSuccessListener {
	private ListView listView;
	private String userId = "";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		View view = inflater.inflate(R.layout.view_list, null);
		return view;
	}

	@Override
	public void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);

	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", userId);// 用户ID
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));

		NoBuyAdvert mydemand = new NoBuyAdvert(
				getActivity(),
				"http://service.storestreet.example/WebService_UCenter.asmx/User18GetNoBuyAdvert",
				map, "noBuyAdvert");
		mydemand.setOnGetDataSuccessListener(this);
	}

	public void onGetDataSuccess(String code, Object result) {
		// Replies under any other tag are ignored.
		if (code.equals("noBuyAdvert")) {

			List<BuyAdvert_Bean> list = (List<BuyAdvert_Bean>) result;

			// Each reply builds a new adapter over the returned list, replacing whatever the list
			// showed before.
			listView.setAdapter(new NotBuyAdapter(getActivity(), list));
		}

	}

}
