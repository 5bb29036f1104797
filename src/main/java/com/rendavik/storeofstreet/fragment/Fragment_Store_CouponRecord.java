/*
 * Shows the store's coupons in a ListView built in code instead of from a layout. refreshdata
 * posts the store id and token with VolleyPost. pullJson expects a JSON array whose first object
 * has BoolSuccess and, on success, a second object that holds the coupons under T1. Those coupons
 * are mapped to Bean_Coupon and shown through a new MyYHQuanAdapter. The list loads in initData
 * and reloads when Fragment_Store_CouponAdd calls refreshdata after a successful add.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MyYHQuanAdapter;
import com.rendavik.storeofstreet.domain.Bean_Coupon;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Store_CouponRecord extends BaseFragment implements View.OnClickListener{
	ListView listView;
	private CustomProgressDialog progressDialog = null;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		
		// The list itself is the fragment's whole view, with the page background colour.
		listView=new ListView(getActivity());
		listView.setBackgroundResource(R.color.pageBg);
		return listView;
	}

	@Override
	public void initViews(View view) {
	
	}

	@Override
	public void initData() {
		refreshdata();
	}

	public void commit(View v) {}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}
	

	
	
	@Override
	public void onClick(View v) {

	}
	
	
	public void refreshdata(){
		Map<String, String> map = new HashMap<String, String>();
		String token = AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", "");
		map.put("token", token);
		map.put("storeId", MyStore1Activity.storeID);
		// the request is sent by the VolleyPost constructor
		new VolleyPost(getActivity(),"http://api.storeservice.example/WebService_Store.asmx/Store12GetStoreCoupons",map) {
			
			@Override
			protected void pullJson(String json) {	
				stopProgressDialog();
				// A null or empty response shows a network toast and leaves the current list
				// unchanged.
				if (json!=null&&!json.equals("")) {
					
					JSONArray arr = (JSONArray) JSON.parseArray(json);
					JSONObject jobj=arr.getJSONObject(0);
					if (jobj.getString("BoolSuccess").equals("yes")) {
						JSONObject jobj1=arr.getJSONObject(1);
						// A missing T1 key or a missing second array element means the parse
						// cannot complete.
						JSONArray coupons = (JSONArray) jobj1.getJSONArray("T1");
						List<Bean_Coupon> temp = JSON.parseArray(coupons.toJSONString(), Bean_Coupon.class);
						MyYHQuanAdapter adapter=new MyYHQuanAdapter(temp);
						// A new adapter is set on every refresh, so the old coupon list is
						// replaced rather than appended to.
						listView.setAdapter(adapter);
					} else {
						Tools.showToast(getActivity(), jobj.getString("Exception"));
					}	
				} else {
					Tools.showToast(getActivity(), "网络可能有问题！");
				}
				
			}
			
			@Override
			protected String getPageIndex() {
				return null;
			}
		};
	}
	private void stopProgressDialog() {

		// Set to null after dismissing so a later start creates a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void clearinput() {

	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
}
