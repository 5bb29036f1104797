/*
 * Works like FragmentCollectedProduct for favourite stores: it posts the user id and a token,
 * stores the returned list, toggles nocontent and sets a CollectedStoreAdapter. A tap opens
 * VipStoreActivity for the entry at that position in the shared list field.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.adapter.CollectedStoreAdapter;
import com.rendavik.storeofstreet.collectedproductslidedelete.ScrollListviewDelete;
import com.rendavik.storeofstreet.domain.MyFavouriteProduct_Bean;
import com.rendavik.storeofstreet.internet.User18MyFavouriteStore;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentCollectedStore extends BaseFragment {

	private ScrollListviewDelete listViewStore;

	/**
	 * Stays null until the first non-null response, since it has no initializer, and is then
	 * replaced whole by each response.
	 */
	ArrayList<MyFavouriteProduct_Bean> list;

	private String userId = "";
	private String StoreId="";
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");
		return inflater.inflate(R.layout.view_list_delete, null);
	}

	@Override
	public void initViews(View view) {
		listViewStore = (ScrollListviewDelete) view.findViewById(R.id.listView);
		listViewStore.setOnItemClickListener(new ScrollListviewDelete.ItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), VipStoreActivity.class);
				// The "storeId" extra is read through getProductId of the clicked bean, from the
				// same list the adapter was given.
				intent.putExtra("storeId", list.get(position).getProductId());
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void initData() {

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("userId", userId);
		map2.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		User18MyFavouriteStore User09MyFavouriteStore = new User18MyFavouriteStore(
				getActivity(),
				"http://service.linjiedp.com/WebService_UCenter.asmx/User18MyFavouriteStore",
				map2);
		User09MyFavouriteStore
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// When the response is null, the list, adapter and nocontent view keep
						// their earlier state.
						if (obj != null) {
						
							list=	 (ArrayList<MyFavouriteProduct_Bean>) obj;
							// nocontent is hidden when at least one store came back and shown for
							// an empty list.
							if (list.size() > 0) {
								viewFragment.findViewById(R.id.nocontent).setVisibility(
										View.GONE);
							} else {
								viewFragment.findViewById(R.id.nocontent).setVisibility(
										View.VISIBLE);
							}
							// A new adapter is built on every response, with the user id passed
							// alongside the list.
							listViewStore.setAdapter(new CollectedStoreAdapter(
									getActivity(),list,userId));
						}
					}
				});
	}
}
