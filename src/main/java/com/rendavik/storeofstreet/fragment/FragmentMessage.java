/*
 * Lists the logged-in user's personal messages in a swipe-to-delete list and opens a detail screen
 * when a row is tapped. The user id read from the "userinfo" preferences decides whether initData
 * sends a request at all. The response replaces arrayList, which both the adapter and the click
 * handler read, so a tapped position maps to the same bean that row displays.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.Message_Detail_Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MessageAdapter;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User26PersonalMessageList;
import com.rendavik.storeofstreet.messagededelete.ScrollListviewDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentMessage extends BaseFragment {

	private ScrollListviewDelete message_List;
	private String userId = "";
	/**
	 * Created empty in onCreateThisFragment and replaced as a whole when the message list arrives.
	 * The item click handler indexes into it by row position.
	 */
	ArrayList<PersonalMessage_Bean> arrayList;
	public String url = "http://service.shop.example/WebService_UCenter.asmx/User26PersonalMessageList";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid", "");
		arrayList = new ArrayList<PersonalMessage_Bean>();
		return inflater.inflate(R.layout.view_list_message_delete, null);
	}

	@Override
	public void initViews(View view) {
		message_List = (ScrollListviewDelete) view.findViewById(R.id.listView);
		message_List.setOnItemClickListener(new ScrollListviewDelete.ItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent mIntent = new Intent(getActivity(),Message_Detail_Activity.class);
				Bundle mBundle = new Bundle();
				// The whole message bean goes into the extras as a Serializable under
				// "PERSONALMESSAGE", so the detail screen receives the message data rather than an
				// id.
				mBundle.putSerializable("PERSONALMESSAGE", arrayList.get(position));
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void initData() {
		// With no stored user id, no request is made and the list stays without an adapter.
		if (!"".equals(userId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			// The token is the encoded user id with line breaks stripped, so it is sent as one
			// line.
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			User26PersonalMessageList lView = new User26PersonalMessageList(getActivity(),url, map);

			lView.setOnGetDataSuccessListener(new GetDataSuccessListener() {

				@Override
				public void onGetDataSuccess(String tag, Object obj) {

					// A null result leaves the previous list and adapter untouched. Otherwise
					// arrayList is swapped before the adapter is built, so later taps index the
					// new list.
					if (obj != null) {
						arrayList = (ArrayList<PersonalMessage_Bean>) obj;
						message_List.setAdapter(new MessageAdapter(getActivity(), arrayList, userId));
					}

				}
			});
		}
	}

}
