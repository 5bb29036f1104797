/*
 * Lists the user's saved addresses and reloads them from the server whenever the activity resumes
 * and after the adapter reports a delete. The user id read from preferences is sent both as a
 * parameter and encoded into the token. Each reply replaces the contents of the list passed to the
 * adapter, so notifyDataSetChanged is enough to redraw.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.AddressAdapter;
import com.rendavik.storeofstreet.domain.Address;
import com.rendavik.storeofstreet.internet.GetAddressList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {

	private ListView listViewAddress;
	AddressAdapter adapter;
	/**
	 * Filled in place rather than reassigned, because the adapter was built with this instance.
	 */
	List<Address> list = new ArrayList<Address>();
	private String userId;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_address);
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
	}

	@Override
	public void initViews() {
		listViewAddress = (ListView) findViewById(R.id.listViewAddress);
		adapter = new AddressAdapter(this, list);
		listViewAddress.setAdapter(adapter);
		adapter.setOnDeleteListener(new AddressAdapter.DeleteListener() {

			@Override
			public void onDelete() {
				initDatas();
			}
		});
	}

	@Override
	public void initData() {

	}

	private void initDatas() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetAddressList getAddressList = new GetAddressList(
				AddressActivity.this, "http://service.shop-api.example/WebService_UCenter.asmx/User01GetUserAddressList", params);
		getAddressList
				.setOnGetDataSuccessListener(new GetDataSuccessListener() {

					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// Clearing before the null check means a null reply empties the view
						// instead of leaving stale entries.
						list.clear();
						if (obj != null) {
							List<Address> temp = (List<Address>) obj;
							list.addAll(temp);
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void afterViewCreated() {

	}

	public void back(View v) {
		finish();
	}

	/**
	 * Loading here rather than in initData also refreshes the list when the user comes back from
	 * AddAddressActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	public void addAddress(View v) {
		Tools.startActivity(AddressActivity.this, AddAddressActivity.class);
	}
}
