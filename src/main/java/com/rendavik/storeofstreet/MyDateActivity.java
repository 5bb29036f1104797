/*
 * Lists the user's appointments. initData sends the user id and an AES-derived token to the
 * subscription service, and when the reply arrives it sets a MyDateAdapter over the returned
 * MyDate list. The user id is read from preferences in onCreateThisActivity and also handed to the
 * adapter.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.adapter.MyDateAdapter;
import com.rendavik.storeofstreet.domain.MyDate;
import com.rendavik.storeofstreet.internet.User23MySubscribe;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约
 * */
public class MyDateActivity extends BaseActivity{
	private Context mContext;
	private ListView listViewMyDate;
	private String userId = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_mydate);
		mContext = this;
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid");
	}

	@Override
	public void initViews() {
		listViewMyDate = (ListView) findViewById(R.id.listViewMyDate);
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// The key here is "userID", unlike the "userId" key the comment requests use.
		map.put("userID", userId);
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		User23MySubscribe mySubscribe = new User23MySubscribe(mContext, "http://service.street-shop.example/WebService_UCenter.asmx/User23MySubscribe", map);
		mySubscribe.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				List<MyDate> list_Date = (List<MyDate>) obj;
				// The adapter is set only in the success callback, so the list stays empty until a
				// reply arrives.
				listViewMyDate.setAdapter(new MyDateAdapter(mContext, list_Date, userId));
			}
		});
	}

	@Override
	public void afterViewCreated() {

	}
	
	public void back(View v){
		finish();
	}

}
