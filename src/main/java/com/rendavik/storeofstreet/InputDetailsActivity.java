/*
 * Shows the user's income and expense records as a paged list with pull-down refresh and pull-up
 * loading. pageindex is the shared cursor. refreshdata resets it to 1 and getmore advances it, and
 * both call getData. The response handler then replaces or extends list, which the adapter shares.
 * initData loads the first page when the screen starts.
 */
package com.rendavik.storeofstreet;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.adapter.UserWalletInputDetailAdapter;
import com.rendavik.storeofstreet.domain.Input;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputDetailsActivity extends LZL_BaseActivity {
	UserWalletInputDetailAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * pageindex is 1-based; page 1 is the one that replaces the list instead of appending.
	 */
	int pageindex = 1, pagesize = 30;
	List<Input> list = new ArrayList<Input>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_inputdetails);
		((TextView) findViewById(R.id.title)).setText("收支明细");
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new UserWalletInputDetailAdapter(list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getmore();
			}
		});
	}

	/**
	 * The index is bumped before the request, so the fetch asks for the next page.
	 */
	protected void getmore() {
		pageindex++;
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageIndex", String.valueOf(pageindex));
		map.put("pageSize", String.valueOf(pagesize));
		map.put("token",
				AESUtils.encode(userId)
						.replaceAll("\n",""));

		new VolleyPost(
				this,
				"http://api.streetshop.example/WebService_UCenter.asmx/User24UserFinancialRecord",
				map) {

			@Override
			protected String getPageIndex() {
				return null;
			}

			@Override
			protected void pullJson(String json) {
				// Stops the pull spinner first, so it ends on success, server error and empty
				// response alike.
				listView.onRefreshComplete();
				if (json != null && !json.equals("")) {
					// Element 0 holds BoolSuccess and Exception, and element 1 holds the T1 array
					// of records. Only "yes" is treated as success.
					JSONArray array = JSON.parseArray(json);
					JSONObject obj = array.getJSONObject(0);
					if (obj.getString("BoolSuccess").equals("yes")) {
						List<Input> temp = JSON.parseArray(array
								.getJSONObject(1).getJSONArray("T1")
								.toJSONString(), Input.class);
						// Page 1 replaces the list and later pages append to it. The adapter holds
						// this same list, so notifyDataSetChanged is enough to redraw.
						if (pageindex == 1) {
							list.clear();
						}
						list.addAll(temp);
						adapter.notifyDataSetChanged();
					} else {
						Tools.showToast(InputDetailsActivity.this,
								obj.getString("Exception"));
					}
				} else {
					Tools.showToast(InputDetailsActivity.this, "网络可能有问题！");
				}
			}
		};
	}

	protected void refreshdata() {
		pageindex = 1;
		getData();
	}

	@Override
	public void initData() {
		refreshdata();
	}

	@Override
	public void afterViewCreated() {

	}

}
