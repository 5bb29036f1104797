/*
 * Lists push messages in a SwipeMenuListView. initViews attaches MyMsgListAdapter over arrayList
 * and a click handler that opens VipStoreActivity with the tapped message's sendId as "storeId".
 * initData posts a token to User28PushList. The reply listener replaces arrayList with the
 * returned messages and refreshes the adapter. arrayList is the state shared by the adapter, the
 * click handler and the reply listener.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.adapter.MyMsgListAdapter;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User28PushList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_PushMsg extends BaseFragment {
	SwipeMenuListView listView;
	MyMsgListAdapter adapter;
	/**
	 * One list is read by the adapter and indexed by the click handler, so a click position maps
	 * directly to a message.
	 */
	List<PersonalMessage_Bean> arrayList = new ArrayList<PersonalMessage_Bean>();// 信息数组
	private String userId = "";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		listView=new SwipeMenuListView(getActivity());
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid",
				"");
		return listView;
	}

	@Override
	public void initViews(View view) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
			    Intent intent=new Intent(getActivity(), VipStoreActivity.class);
				// The position indexes arrayList directly, which holds because the list view has
				// no header rows.
				intent.putExtra("storeId", arrayList.get(position).getSendId());
				startActivity(intent);
			}
		});
		adapter = new MyMsgListAdapter(arrayList);
		this.listView.setAdapter(adapter);
		
	}

	@Override
	public void initData() {
		Map<String, String> mapFrag1 = new HashMap<String, String>();
		// 设置token
		mapFrag1.put("token", AESUtils.encode("").replaceAll("\n", ""));
		User28PushList mUser28PushList = new User28PushList(
				getActivity(), "http://service.example/WebService_UCenter.asmx/User28PushList", mapFrag1);
		mUser28PushList.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// Each reply replaces the previous messages instead of adding to them.
				arrayList.clear();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<PersonalMessage_Bean> message_List = (ArrayList<PersonalMessage_Bean>) obj;
						arrayList.addAll(message_List);
						adapter.notifyDataSetChanged();
				}
			}
		});

	}
}
