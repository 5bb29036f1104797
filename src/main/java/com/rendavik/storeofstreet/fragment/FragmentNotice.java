/*
 * Shows the signed-in user's personal messages in a list and opens a detail screen for the tapped
 * one. onCreateThisFragment reads the stored user id and inflates the layout, initViews wires the
 * tap handler, and initData requests the messages. The success callback replaces arrayList and
 * builds the MessageAdapter from that same list, so a tapped position always indexes the row the
 * adapter shows.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.Message_Detail_Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MessageAdapter;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User27PersonalMessageList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentNotice extends BaseFragment{
	private ListView message_List;
	ArrayList<PersonalMessage_Bean> arrayList;
	private String userId = "";
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");//用户Id
		// Starts empty so arrayList is not null before the request answers.
		arrayList = new ArrayList<PersonalMessage_Bean>();
		View view = inflater.inflate(R.layout.view_list_notice_delete, null);
		return view;
	}

	@Override
	public void initViews(View view) {
		message_List = (ListView) view.findViewById(R.id.listView);
		message_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent mIntent = new Intent(getActivity(),Message_Detail_Activity.class);
				Bundle mBundle = new Bundle();
				// The whole bean goes to the detail screen as a Serializable extra under the key
				// "PERSONALMESSAGE".
				mBundle.putSerializable("PERSONALMESSAGE", arrayList.get(position));
				mIntent.putExtras(mBundle);
				startActivity(mIntent);

			}
		});
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
			map.put("token", AESUtils.encode("").replaceAll("\n", ""));
		User27PersonalMessageList aPersonalMessageList = new User27PersonalMessageList(
				getActivity(),
				"http://service.shopserver.example/WebService_UCenter.asmx/User27PersonalMessageList",
				map);
		aPersonalMessageList
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// A null result leaves the list without a new adapter, so the rows already
						// shown stay.
						if (obj != null) {
							// Unchecked cast: the request must deliver an ArrayList of
							// PersonalMessage_Bean or a ClassCastException is thrown here.
							arrayList = (ArrayList<PersonalMessage_Bean>) obj;
							message_List.setAdapter(new MessageAdapter(
									getActivity(), arrayList,userId));
						}
					}
				});

	}
}
