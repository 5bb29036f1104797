/*
 * Lists push messages from the server and opens the sending store when a row is tapped.
 * onCreateThisActivity loads the saved userId and an empty list, initViews installs the click
 * handler, and initData requests the list. The reply replaces arrayList and a new MessageAdapter
 * is built over it, so a click position indexes the same list the adapter shows.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.adapter.MessageAdapter;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;
import com.rendavik.storeofstreet.internet.User28PushList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Push_message_Activity extends BaseActivity {

	Context mContext;
	/**
	 * Starts empty and has no adapter until the reply arrives; the response then replaces it
	 * wholesale.
	 */
	ArrayList<PersonalMessage_Bean> arrayList;
	private ListView message_List;
	private String userId = "";

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.view_list_push_message);
		mContext = this;
		// Read from the "userinfo" preferences and passed only to the adapter, not to the request.
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
		arrayList = new ArrayList<PersonalMessage_Bean>();
	}

	@Override
	public void initViews() {
		message_List = (ListView) findViewById(R.id.listView);
		message_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(mContext, VipStoreActivity.class);
				// arg2 is the tapped row position, which is valid for arrayList because the
				// adapter is built from that same list.
				i.putExtra("storeId", arrayList.get(arg2).getSendId());
				startActivity(i);
			}
		});
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", AESUtils.encode("").replaceAll("\n", ""));

		User28PushList mUser10CheckPhone = new User28PushList(mContext,
				"http://service.example/WebService_UCenter.asmx/User28PushList", params);
		mUser10CheckPhone.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String url, Object obj) {
				// A null reply leaves the current list and adapter as they were.
				if (obj != null) {
					arrayList = (ArrayList<PersonalMessage_Bean>) obj;
					message_List.setAdapter(new MessageAdapter(mContext, arrayList, userId));
				}
			}
		});
	}
}
