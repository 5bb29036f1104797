/*
 * Shows a paged, pull-to-refresh list of the user's orders requested with Status "5", flattening
 * each order into rows that a single adapter renders. Pull-down runs refreshdata (back to page 1)
 * and pull-up runs loadmore (next page); both go through getdata, which posts the user id, token,
 * status and paging values. On success, rows are appended to viewdatalist, the same list the
 * adapter holds. pageindex is the shared paging state: it is reset on refresh, raised on load
 * more, and stepped back when a later page fails.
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

public class MyBackOrderActivity extends LZL_BaseActivity
{

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.act_mybackorder);
		((TextView) findViewById(R.id.title)).setText("退款/售后");
	}

	PullToRefreshListView listView;

	@Override
	public void initViews()
	{
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on both pull directions, so each gesture reaches one of the two callbacks
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadmore();
			}
		});
		// The adapter is given viewdatalist itself, so changing that list and then calling
		// notifyDataSetChanged updates the rows; assigning a new list to the field would leave the
		// adapter on the old one.
		adapter = new Adapter_UserOrder(viewdatalist);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData()
	{
		refreshdata();
	}
	@Override
	public void afterViewCreated()
	{}

	List<Bean_UserOrder> datalist;
	Adapter_UserOrder adapter;
	/**
	 * Holds mixed rows in display order: each order bean, then its product beans tagged type 1,
	 * then a Bean footer tagged type 2.
	 */
	List<Bean_Type> viewdatalist = new ArrayList<Bean_Type>();

	private void refreshdata()
	{
		pageindex = 1;
		getdata();
	}
	private void loadmore()
	{
		// Raised before the request is sent; the error callbacks lower it again so the next
		// pull-up asks for the same page.
		pageindex++;
		getdata();
	}

	int pageindex = 1;
	int pagesize = 16;
	String type = "5";

	private void getdata()
	{
		String userId = PreferenceHelper.readString(this, "userinfo", "userid");

		HashMap<String, String> params = new HashMap<String, String>();
		// The token is the AES-encoded user id with line breaks removed, so it goes out as a
		// single-line parameter value.
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		params.put("UserId", userId);
		params.put("Status", type);
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", pagesize + "");

		RequestTranction<Bean_UserOrder> requestTranction = MyRequestManager
				.getTranction("http://service.shop-api.example/WebService_UCenter.asmx/User23UserOrdersSubList", params, Bean_UserOrder.class, null);
		requestTranction.execute(new ResultListener<Bean_UserOrder>() {

			@Override
			public void onSuccess(List<Bean_UserOrder> temp)
			{
				// 下拉刷新用的
				listView.onRefreshComplete();

				datalist = temp;

				// Only page 1 clears the rows; later pages append, e.g. page 2 adds up to 16 more
				// orders after page 1's rows.
				if (pageindex == 1)
				{
					viewdatalist.clear();
				}

				// 这里先把查询到的数据转换成适配器需要的数据,然后调用刷新列表方法
				// 订单编号显示一层,然后每一层订单下面有里面的商品信息，需要的titile图标+价格显示在第二层中,将第一层的集合里面添加一个集合，第二层得显示需要由适配器来完成
				for (Bean_UserOrder item : datalist)
				{
					// 添加第一层对象
					viewdatalist.add(item);

					// 添加第二层对象
					// 1.商品型对象
					for (Bean_UserOrderProduct bean : item.getProductsList())
					{
						// Type 1 tells the adapter to draw this row as a product line under its
						// order.
						bean.type = 1;
						viewdatalist.add(bean);
					}
					// 2.底部型对象
					Bean bottombean = new Bean();
					bottombean.type = 2;
					// The footer keeps a reference to its order so the bottom row can reach the
					// order's data.
					bottombean.object = item;
					viewdatalist.add(bottombean);
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFilterError(String result)
			{
				listView.onRefreshComplete();
				// Page 1 stays at 1; a failed page 3 drops back to 2, so the next pull-up retries
				// page 3.
				if (pageindex > 1) pageindex--;
			}

			@Override
			public void onError(String errorMsg, String url, int actionId)
			{
				listView.onRefreshComplete();
				if (pageindex > 1) pageindex--;
			}
		}, this);
	}
}
