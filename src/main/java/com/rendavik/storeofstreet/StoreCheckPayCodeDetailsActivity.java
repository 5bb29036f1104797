/*
 * Lists the store's income records in a pull-to-refresh list that pages through a web service 16
 * records at a time. Pulling down reloads from page 1, and pulling up requests the next page. Both
 * go through getdata, which reads the saved user id as the store id and sends it with an AES
 * token. Each response is flattened into viewdatalist, the list the adapter was built on, and the
 * adapter is then told the data changed.
 */
package com.rendavik.storeofstreet;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.adapter.Adapter_UserOrder;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreCheckPayCodeDetailsActivity extends LZL_BaseActivity {

	Adapter_UserOrder adapter;
	List<Bean_UserOrder> datalist;
	/**
	 * Handed to the adapter once in initViews; afterwards it is only cleared and appended to.
	 */
	List<Bean_Type> viewdatalist = new ArrayList<Bean_Type>();
	PullToRefreshListView listView;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_storecheckpaycodedetails);
		((TextView) findViewById(R.id.title)).setText("收入记录");
	}

	@Override
	public void initViews() {

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadmore();

			}

		});
		adapter = new Adapter_UserOrder(viewdatalist);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		refreshdata();
	}

	@Override
	public void afterViewCreated() {

	}

	int pageindex = 1;
	int pagesize = 16;

	private void refreshdata() {
		pageindex = 1;
		getdata();
	}

	private void loadmore() {
		// The page number advances before the request; onFilterError steps it back, so a failed
		// load-more asks for the same page again.
		pageindex++;
		getdata();
	}

	private void getdata() {
		String storeid = PreferenceHelper.readString(this, "userinfo", "userid");

		HashMap<String, String> map = new HashMap<String, String>();
		// The token is the AES-encoded store id with newline characters removed.
		map.put("token",
				AESUtils.encode(
						storeid).replaceAll("\n",
								""));
		map.put("UserId", storeid);
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", pagesize + "");
		
		RequestTranction<Bean_UserOrder> requestTranction = MyRequestManager
				.getTranction(
						"http://service.example/WebService_Store.asmx/Store18",
						map, Bean_UserOrder.class, null);
		requestTranction.execute(new ResultListener<Bean_UserOrder>() {

			@Override
			public void onSuccess(List<Bean_UserOrder> temp) {
				listView.onRefreshComplete();
				datalist = temp;
				// Page 1 replaces the list contents, and later pages append.
				if (pageindex == 1) {
					viewdatalist.clear();
				}
				// Each order becomes one order row, then one type 1 row per product, then a type 2
				// Bean that wraps the order; two orders with 3 and 1 products give 2 + 4 + 2 = 8
				// rows.
				for (Bean_UserOrder order : datalist) {
					viewdatalist.add(order);
					for (Bean_UserOrderProduct product : order
							.getProductsList()) {
						product.type = 1;
						// Products of orders whose status is 0 or 4 are flagged with
						// setxComment(true).
						if (order.getStatus().equals("0")
								|| order.getStatus().equals("4")) {
							product.setxComment(true);
						}
						viewdatalist.add(product);
					}

					Bean bean = new Bean();
					bean.type = 2;
					bean.object = order;
					viewdatalist.add(bean);
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFilterError(String result) {
				listView.onRefreshComplete();
				if (pageindex > 1) pageindex--;
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				// Only the refresh spinner is stopped here, and pageindex keeps its advanced
				// value.
				listView.onRefreshComplete();
			}
		}, StoreCheckPayCodeDetailsActivity.this);
	}

}
