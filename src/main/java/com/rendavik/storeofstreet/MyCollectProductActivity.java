/*
 * Fetches the user's list from the User24MyOrderList service through Store13OrderList and shows it
 * in listViewMyDate. The user id is read once at creation and used both for the request parameters
 * and for the adapter. The fetch runs again on every resume. Results come back through
 * onGetDataSuccess, which this activity registers as the listener.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.adapter.MyCollectProductAdapter;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.internet.Store13OrderList;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectProductActivity extends BaseActivity implements GetDataSuccessListener
{
	private Context mContext;
	private String userId = "";
	private ListView listViewMyDate;
	ArrayList<OrderList_Bean> arrayList;
	
	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_mycollectproduct);
		
		mContext = this;
		
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
		
		arrayList = new ArrayList<OrderList_Bean>();
	}

	@Override
	public void initViews()
	{
		listViewMyDate = (ListView) findViewById(R.id.listViewMyDate);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on each resume means returning to this screen shows current data.
		initData();
	}
	
	@Override
	public void initData()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		// Same token form as the user id request: AES-encoded, with line breaks removed.
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		
		Store13OrderList orderList = new Store13OrderList(mContext,
				"http://service.shop-api.example/WebService_UCenter.asmx/User24MyOrderList", map,
				"orderList");
		orderList.setOnGetDataSuccessListener(this);
	}

	

	@Override
	public void afterViewCreated()
	{
		
	}
	
	public void back(View v)
	{
		finish();
	}


	@Override
	public void onGetDataSuccess(String tag, Object obj)
	{
		// A null result leaves the list already on screen unchanged.
		if(obj != null)
		{
			arrayList.clear();
			arrayList = (ArrayList<OrderList_Bean>) obj;
			
			// Each result builds a new adapter, which replaces the previous one on the list.
			MyCollectProductAdapter mAdapter = new MyCollectProductAdapter(mContext, arrayList, userId);
			listViewMyDate.setAdapter(mAdapter);
		}
	}

}
