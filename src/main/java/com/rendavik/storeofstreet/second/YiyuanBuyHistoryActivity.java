/*
 * Shows a paged history of past rounds for one product, whose id comes from the "productid" intent
 * extra. Pull-down reloads page 1 and pull-up asks for the next page; both go through getdata. Its
 * reply either replaces the shared winProducts list on page 1 or appends to it, then refreshes the
 * adapter bound to that same list. Tapping a row opens the product details for that round.
 * initData needs listViewHistory, so initViews must have run first.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.YiyuanBuyWinHistoryAdapter;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.internet.GetDuobaoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiyuanBuyHistoryActivity extends BaseActivity {

	private PullToRefreshListView listViewHistory;
	YiyuanBuyWinHistoryAdapter yiyuanBuyWinHistoryAdapter;
	String productid;
	int pagesize = 20;
	int pageindex;
	/**
	 * Shared with the adapter by reference, so the adapter shows changes only after
	 * notifyDataSetChanged.
	 */
	List<WinProduct>winProducts = new ArrayList<WinProduct>();
	
	public void back(View view) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_yiyuanbuy_history);
	}

	@Override
	public void initViews() {
		listViewHistory = (PullToRefreshListView) this.findViewById(R.id.listViewHistory);
		listViewHistory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getmoredata();
			}
		});
		listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the pull-to-refresh list's header row, so position 1 maps to
				// winProducts index 0.
				WinProduct winProduct = winProducts.get(position-1);
				Intent intent = new Intent(YiyuanBuyHistoryActivity.this,
						YiyuanBuyProductDetails.class);
				intent.putExtra("duobaoid",winProduct.getId());
				startActivity(intent);
			}
		});
		
	}

	/**
	 * 刷新数据，此时pageindex为1
	 */
	public void refreshdata(){
		pageindex = 1;
		getdata();
	}
	/**
	 * 加载更多，pageindex加1
	 */
	public void getmoredata(){
		// The page counter moves forward before the request is sent. For example, after the first
		// load of page 1, a pull-up asks for page 2.
		pageindex++;
		getdata();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		productid = intent.getStringExtra("productid");
		yiyuanBuyWinHistoryAdapter = new YiyuanBuyWinHistoryAdapter(YiyuanBuyHistoryActivity.this,winProducts);
		listViewHistory.setAdapter(yiyuanBuyWinHistoryAdapter);
		refreshdata();
	}

	@Override
	public void afterViewCreated() {

	}
	
	private void getdata(){
		String url_new = "http://service.shopapi.example/WebService_Shopping.asmx/Shopping12NewPublish";
		Map<String, String> map_new = new HashMap<String, String>();
		map_new.put("pageIndex", pageindex + "");
		map_new.put("pageSize", pagesize + "");
		map_new.put("productId", productid);

		GetDuobaoList getDuobaoList1 = new GetDuobaoList(this, url_new, map_new);
		getDuobaoList1.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// Ending the refresh first stops the pull indicator before the items are applied.
				listViewHistory.onRefreshComplete();
				List<WinProduct>temp = (List<WinProduct>)obj;
				// Only a page-1 reply clears the old items, so a refresh replaces the list while
				// later pages are appended.
				if(pageindex == 1)
					winProducts.clear();
				winProducts.addAll(temp);
				if(winProducts.size() > 0){
					findViewById(R.id.nocontent).setVisibility(View.GONE);
				}else{
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
				}
				yiyuanBuyWinHistoryAdapter.notifyDataSetChanged();;
			}
		});
	}

}
