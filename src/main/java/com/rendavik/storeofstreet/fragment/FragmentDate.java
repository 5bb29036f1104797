/*
 * Shows a store's subscription records in a list. The fragment reads the stored ids from the
 * "userinfo" preferences, then requests the subscriptions for the store id together with a token
 * encoded from that id. When the response tagged "getStoreSubscribe" comes back, it wraps the
 * returned list in a StoreDateAdapter. The callback relies on listView having already been set by
 * initViews.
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
import com.rendavik.storeofstreet.adapter.StoreDateAdapter;
import com.rendavik.storeofstreet.domain.StoreSubscribe_Bean;
import com.rendavik.storeofstreet.internet.Store12GetStoreSubscribe;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentDate extends BaseFragment implements GetDataSuccessListener{
	
	private ListView listView;
	
	private String userId="";
	private String StoreId="";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId= PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		// Falls back to an empty string when no store id is stored, and that empty value is what
		// initData then sends.
		StoreId= PreferenceHelper.readString(getActivity(), "userinfo", "StoreId","");
		return inflater.inflate(R.layout.view_list,null);
	}

	@Override
	public void initViews(View view) {
		this.listView=(ListView)view.findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		Map<String,String> map=new HashMap<String,String>();
		
		map.put("storeId", StoreId);

		// The token is derived from the store id itself, with line breaks removed from the encoded
		// text so it travels as a single parameter value.
		map.put("token",AESUtils.encode(StoreId).replaceAll("\n", ""));
		
		Store12GetStoreSubscribe getStoreSubscribe=new Store12GetStoreSubscribe(getActivity(), "http://service.shop-host.example/WebService_Store.asmx/Store12GetStoreSubscribe", map, "getStoreSubscribe");
		// This fragment is the listener, so the result comes back through onGetDataSuccess below
		// with the tag passed to the constructor.
		getStoreSubscribe.setOnGetDataSuccessListener(FragmentDate.this);
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		// A null result is ignored and the list keeps no adapter. The tag check keeps results with
		// any other tag from being cast to the subscription list.
		if(obj!=null){
			if(tag.equals("getStoreSubscribe")){
				ArrayList<StoreSubscribe_Bean> list=(ArrayList<StoreSubscribe_Bean>)obj;
				listView.setAdapter(new StoreDateAdapter(getActivity(),list));
			}
		}
	}

}
