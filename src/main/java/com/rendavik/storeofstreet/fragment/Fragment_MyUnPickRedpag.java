/*
 * Shows the user's red packages with status "2", each with a pick button. Paging works through
 * pull-down (page 1) and pull-up (next page) into getdata, which fills the shared list behind
 * MyUnPickRedpagAdapter. The adapter sends button clicks to onClick, which opens a progress dialog
 * and posts the row's record id to User25GetRedPackage. On success it reloads page 1, and that
 * reload's pullJson closes the dialog. The dialog field is shared by these two paths.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MyUnPickRedpagAdapter;
import com.rendavik.storeofstreet.domain.RedPag;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_MyUnPickRedpag extends BaseFragment implements View.OnClickListener {
	PullToRefreshListView listView;
	MyUnPickRedpagAdapter adapter;
	List<RedPag> list=new ArrayList<RedPag>();
	/**
	 * Pages are 1-based with 16 per page. getmoredata raises the page before fetching, and
	 * refreshdata resets it to 1.
	 */
	int pageindex = 1;
	int pagesize=16;
	private String userId;
	/**
	 * Created on first use and set back to null when dismissed, so each pick shows a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		listView = new PullToRefreshListView(container.getContext());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid", "");
		return listView;
	}

	@Override
	public void initViews(View view) {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2 () {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getmoredata();
			}
		});
	}
	protected void getmoredata() {
		pageindex++;
		getdata();
	}

	@Override
	public void initData() {
		adapter= new MyUnPickRedpagAdapter(list);
		// Row clicks come to onClick. The pick button's id is R.id.pick, and its tag must hold the
		// row's RedPag.
		adapter.setOnclickListener(this);
		listView.setAdapter(adapter);
		refreshdata();
		
	}

	private void refreshdata() {
		pageindex = 1;
		getdata();
	}
	private void getdata() {
		Map<String,String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("status", "2");
		map.put("pageIndex", pageindex+"");
		map.put("pageSize", pagesize+"");
		// The token is the encoding of userId followed by "2". For example, "12" encodes "122".
		map.put("token",AESUtils.encode(userId+2).replaceAll("\n", ""));
		new VolleyPost(getActivity(), "http://service.example/WebService_UCenter.asmx/User25RedPackageRecords",
				map){

			@Override
			protected void pullJson(String json) {
				listView.onRefreshComplete();
				// Closes the dialog opened by a pick, because a successful pick ends in this
				// reload. If no dialog is open, it does nothing.
				stopProgressDialog();
				// For page 1 the list is cleared and redrawn before the reply is checked. So a
				// refresh with an empty or failed reply leaves the list empty.
				if(pageindex==1){
					list.clear();
					adapter.notifyDataSetChanged();
				}
				if(json!=null&&!json.equals("")){
					JSONArray parseArray = JSON.parseArray(json);
					JSONObject firstItem = parseArray.getJSONObject(0);
					// Element 0 carries BoolSuccess and Exception, and element 1 carries the T1
					// array of records.
					if(firstItem.getString("BoolSuccess").equals("yes")){
						JSONObject t = parseArray.getJSONObject(1);
						List<RedPag> temp = JSON.parseArray(t.getJSONArray("T1").toJSONString(), RedPag.class);
						list.addAll(temp);
						adapter.notifyDataSetChanged();
					}else{
						Tools.showToast(getActivity(), firstItem.getString("Exception"));
					}
				}else{
					Tools.showToast(getActivity(), "网络可能有问题！");
				}
			}

			@Override
			protected String getPageIndex() {
				return null;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pick:
			startProgressDialog();
			// The clicked view's tag is cast to RedPag. Its id is both the recordId and part of
			// the token.
			RedPag tag = (RedPag) v.getTag();
			Map<String,String> map=new HashMap<String, String>();
			map.put("userId", userId);
			map.put("recordId", tag.getId());
			// The token is the encoding of userId followed by the record id. For example, "12" and
			// "88" encode "1288".
			map.put("token",
					AESUtils.encode(userId+tag.getId()).replaceAll("\n", ""));
			new VolleyPost(getActivity(), "http://service.example/WebService_UCenter.asmx/User25GetRedPackage",
					map){
				@Override
				protected void pullJson(String json) {
					if(json!=null&&!json.equals("")){
						JSONObject jsonObject = JSON.parseArray(json).getJSONObject(0);
						// On success the list reloads from page 1 and the dialog stays open until
						// that reply arrives. The toast shows the server's Exception text.
						if(jsonObject.getString("BoolSuccess").equals("yes")){
							refreshdata();
							Tools.showToast(getActivity(), jsonObject.getString("Exception"));
						}else{
							// On a "no" result the dialog is closed and no toast is shown.
							stopProgressDialog();
						}
					}else{
						Tools.showToast(getActivity(), "网络可能有问题！");
						stopProgressDialog();
					}
				}

				@Override
				protected String getPageIndex() {
					return null;
				}
			};
			break;

		default:
			break;
		}
		
	}
	private void pickredpag(){
		
	}
	/**
	 * Reuses an existing dialog if present and shows it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
