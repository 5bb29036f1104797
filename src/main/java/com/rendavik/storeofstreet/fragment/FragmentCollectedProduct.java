/*
 * Sends the user id and a token derived from it to a web service, keeps the returned favourite
 * list in the list field and shows it through CollectedProductAdapter, hiding or showing the
 * nocontent view. The item-click handler reads from the same list field, so the entry that was
 * tapped and the productId passed to CommonProductDetailsActivity come from one shared list.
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
import com.rendavik.storeofstreet.adapter.CollectedProductAdapter;
import com.rendavik.storeofstreet.collectedproductslidedelete.ScrollListviewDelete;
import com.rendavik.storeofstreet.domain.MyFavouriteProduct_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProduct;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentCollectedProduct extends BaseFragment {

	private String userId = "";
	private String StoreId = "";
	private ScrollListviewDelete listViewProduct;
	ArrayList<MyFavouriteProduct_Bean> list;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");
		// The list starts empty and is later replaced as a whole by the response object, not
		// appended to.
		list=new ArrayList<MyFavouriteProduct_Bean>();
		return inflater.inflate(R.layout.view_list_delete, null);
	}

	@Override
	public void initViews(View view) {

		listViewProduct = (ScrollListviewDelete) view.findViewById(R.id.listView);
		listViewProduct.setOnItemClickListener(new ScrollListviewDelete.ItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), CommonProductDetailsActivity.class);
				// position indexes the list field, the same object handed to the adapter at 537,
				// so the clicked row and its product id line up.
				intent.putExtra("productId", list.get(position).getProductId());
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void initData() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		User17MyFavouriteProduct User09MyFavouriteStore = new User17MyFavouriteProduct(
				getActivity(),
				"http://service.linjiedp.com/WebService_UCenter.asmx/User17MyFavouriteProduct",
				map);
		User09MyFavouriteStore
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// A null response leaves the previous list, adapter and nocontent state in
						// place.
						if (obj != null) {
							 list = (ArrayList<MyFavouriteProduct_Bean>) obj;
							// nocontent is hidden when the list has rows and shown when it is
							// empty.
							if (list.size() > 0) {
								viewFragment.findViewById(R.id.nocontent).setVisibility(
										View.GONE);
							} else {
								viewFragment.findViewById(R.id.nocontent).setVisibility(
										View.VISIBLE);
							}
							// A new adapter is built for each response. It receives the user id
							// along with the list.
							listViewProduct.setAdapter(new CollectedProductAdapter(
									getActivity(), list, userId));
						}
					}
				});
	}
}
