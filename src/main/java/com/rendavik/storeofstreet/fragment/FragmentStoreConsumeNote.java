/*
 * Shows the user's trade records. initData reads the saved user id, posts it with an AES-derived
 * token, and each non-null reply sets a fresh adapter on the list.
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
import com.rendavik.storeofstreet.adapter.StoreConsumeNoteAdapter;
import com.rendavik.storeofstreet.domain.StoreConsumeNote;
import com.rendavik.storeofstreet.internet.Store18TradeList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentStoreConsumeNote extends BaseFragment implements GetDataSuccessListener {
	ListView listView;
	private String userId = "";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.view_list, null);
	}

	@Override
	public void initViews(View mView) {
		listView = (ListView) mView.findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		// The user id is read at request time rather than at view creation, so each initData call
		// uses the currently saved value.
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		// The token is the AES encoding of the user id with newlines stripped.
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		Store18TradeList tradeList = new Store18TradeList(getActivity(), "http://service.shop.example/WebService_Store.asmx/Store18TradeList", params);
		tradeList.setOnGetDataSuccessListener(this);
	}

	@Override
	public void onGetDataSuccess(String tag, Object data) {
		// A null reply leaves the current list shown.
		if (data != null) {
			List<StoreConsumeNote> storeConsumeNotes = (List<StoreConsumeNote>) data;
			listView.setAdapter(new StoreConsumeNoteAdapter(getActivity(), storeConsumeNotes));
		}
	}
}
