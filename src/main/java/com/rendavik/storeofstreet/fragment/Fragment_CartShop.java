/*
 * Fragment whose entire view is a bare ListView built in the container's context. initViews and
 * initData do nothing, so the list is shown with no adapter.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;

public class Fragment_CartShop extends BaseFragment {
	RequestTranction<Bean_CartShopItem> tranction;
	ListView listView;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// Uses container.getContext(), so this needs a non-null container.
		listView=new ListView(container.getContext());
		return listView;
	}

	@Override
	public void initViews(View view) {
	}

	@Override
	public void initData() {
		
	}

}
