/*
 * Lists the user's coupons for one tab and lets each row be deleted with a swipe menu. The "index"
 * argument is sent as the hasUsed filter, and no request is made without a stored user id. A
 * delete posts the coupon id and on success calls initData again, so the list is reloaded and the
 * shared progress dialog is closed by that reload's response.
 */
package com.rendavik.storeofstreet.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MyYHQuanAdapter;
import com.rendavik.storeofstreet.domain.Bean_Coupon;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表
 * 
 */
public class Fragment_YHQuan extends BaseFragment {
	SwipeMenuListView listView;
	List<Bean_Coupon> list = new ArrayList<Bean_Coupon>();
	MyYHQuanAdapter adapter;
	
	/**
	 * Tab filter taken from the "index" argument and sent as hasUsed; it is also part of the list
	 * token.
	 */
	int index = 0;
	/**
	 * Read once when the view is built; an empty id stops initData from requesting coupons.
	 */
	private String userId = "";
	private CustomProgressDialog progressDialog = null;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		// The list view is built in code and is itself the fragment's root view.
		listView = new SwipeMenuListView(getActivity());
		listView.setBackgroundResource(R.color.pageBg);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		userId = PreferenceHelper
				.readString(getActivity(), "userinfo", "userid", "");
		return listView;
	}

	@Override
	public void initViews(View view) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(R.color.red);
				// set item width
				openItem.setWidth((int) getResources().getDimension(
						R.dimen.dp90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// 删除优惠券
				startProgressDialog();
				// The swipe position indexes list directly, since the adapter is built on the same
				// list.
				Bean_Coupon coupon = list.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("couponsReceiveId", coupon.getId());
				// The delete token encodes the user id followed by the coupon id.
				map.put("token",
						AESUtils.encode(userId + coupon.getId()).replaceAll(
								"\n", ""));
				new VolleyPost(getActivity(), "http://service.shop.example/WebService_UCenter.asmx/User26DeleteUserCoupons", map) {
					@Override
					protected void pullJson(String json) {
						// An empty or null reply counts as a network problem and closes the
						// dialog.
						if (json == null || json.equals("")) {
							Tools.showToast(getActivity(), "网络可能有问题！");
							stopProgressDialog();
						} else {
							JSONObject obj = JSON.parseArray(json)
									.getJSONObject(0);
							// On success the dialog stays open until the reload in initData gets a
							// reply and stops it; the Exception text is shown as a toast in both
							// branches.
							if (obj.getString("BoolSuccess").equals("yes")) {
								initData();
							} else {
								stopProgressDialog();
							}
							Tools.showToast(getActivity(),
									obj.getString("Exception"));
						}
					}

					@Override
					protected String getPageIndex() {
						return null;
					}
				};
				// Returning false lets the swipe menu close after the click.
				return false;
			}

		});
		adapter = new MyYHQuanAdapter(list);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		index = getArguments().getInt("index");
		// Without a stored user id no request is made and the list keeps its current rows.
		if (!"".equals(userId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("hasUsed", index + "");
			map.put("token",
					AESUtils.encode(userId + index).replaceAll("\n", ""));
			new VolleyPost(getActivity(), "http://service.shop.example/WebService_UCenter.asmx/User26GetUserCoupons", map) {
				@Override
				protected void pullJson(String json) {
					// Every reply, even a failed one, clears the list and stops any progress
					// dialog before it is parsed.
					list.clear();
					adapter.notifyDataSetChanged();
					stopProgressDialog();
					if (json == null || json.equals("")) {
						Tools.showToast(getActivity(), "网络可能有问题！");
					} else {
						JSONArray array = JSON.parseArray(json);
						JSONObject obj = array.getJSONObject(0);
						if (obj.getString("BoolSuccess").equals("yes")) {
							// On success the coupons come from the "T1" array of the second
							// element of the reply; the first element carries the status.
							List<Bean_Coupon> temp = JSON.parseArray(array
									.getJSONObject(1).getJSONArray("T1")
									.toJSONString(), Bean_Coupon.class);
							list.addAll(temp);
							adapter.notifyDataSetChanged();
						} else {
							Tools.showToast(getActivity(),
									obj.getString("Exception"));
						}
					}
				}

				@Override
				protected String getPageIndex() {
					return null;
				}
			};
		}
	}
	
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
