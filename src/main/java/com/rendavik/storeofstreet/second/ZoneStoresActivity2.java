/*
 * Lists the stores of one zone page by page. initViews reads the zone id and title from the intent
 * and wires pull-down to refreshdata and pull-up to loadmore. initData loads page 1. Each request
 * goes through getdata, which shows a progress dialog and posts ZoneID, PageIndex and PageSize
 * through GetStoreZoneData. onGetDataSuccess ends the pull animation and hides the dialog. It then
 * reads the shared pageIndex and zoneStores to decide whether to create the adapter, append a page
 * or replace the list.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ZoneStoresAdapter2;
import com.rendavik.storeofstreet.domain.ZoneStores;
import com.rendavik.storeofstreet.internet.GetStoreZoneData;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneStoresActivity2 extends BaseActivity implements
		GetDataSuccessListener {

	private String id;
	private String type;
	private String name;

	private TextView textViewTitle;

	private PullToRefreshListView myListViewStores;
	private List<ZoneStores> zoneStores;
	private ZoneStoresAdapter2 zoneStoresAdapter2;
	/**
	 * One-based page number, set before each request and read by onGetDataSuccess to tell a
	 * refresh (1) from a load-more (above 1). For example, a refresh followed by two pull-ups
	 * leaves it at 3.
	 */
	int pageIndex = 1;
	/**
	 * Kept as a String because the request parameters are a String-to-String map.
	 */
	private String pageSize = "8";
	/**
	 * Null whenever no dialog is showing, because stopProgressDialog clears it. The next start
	 * then builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	public void back(View v) {
		finish();
	}

	public void getdata() {

		startProgressDialog();
		String url = "http://service.shop-street.example/WebService_Shopping.asmx/Shopping8GetZoneStoreList";

		Map<String, String> map = new HashMap<String, String>();
		map.put("ZoneID", id);
		map.put("PageIndex", String.valueOf(pageIndex));
		map.put("PageSize", pageSize);
		GetStoreZoneData p = new GetStoreZoneData(ZoneStoresActivity2.this,
				url, map);

		p.setOnGetDataSuccessListener(this);

	}

	/**
	 * Appends to the list the adapter already holds, so notifyDataSetChanged is enough. This needs
	 * zoneStores and zoneStoresAdapter2 to have been created by an earlier reply.
	 */
	public void addItems(Object obj) {

		stopProgressDialog();

		List<ZoneStores> zoneStores2 = (List<ZoneStores>) obj;
		zoneStores.addAll(zoneStores2);
		zoneStoresAdapter2.notifyDataSetChanged();
	}

	@Override
	public void onCreateThisActivity() {
		// The views and intent extras are read later, in initViews.
		setContentView(R.layout.activity_zone_stores);
	}

	protected void loadmore() {

		// The increment comes before the request, so the reply sees a pageIndex above 1 and takes
		// the append branch.
		pageIndex += 1;

		getdata();

	}

	protected void refreshdata() {

		// Resetting to 1 makes the reply replace the list instead of appending.
		pageIndex = 1;

		getdata();
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void onGetDataSuccess(String execID, Object obj) {
		myListViewStores.onRefreshComplete();
		stopProgressDialog();

		// The first result becomes the adapter's backing list. A refresh replaces its contents
		// in place, so the adapter keeps the same list; a load-more page is appended.
		if (zoneStores == null) {

			zoneStores = (List<ZoneStores>) obj;

			zoneStoresAdapter2 = new ZoneStoresAdapter2(ZoneStoresActivity2.this, zoneStores);
			myListViewStores.setAdapter(zoneStoresAdapter2);

		} else if (pageIndex > 1) {
			// addItems calls stopProgressDialog again, which does nothing because progressDialog
			// is already null.
			addItems(obj);
		} else {
			// A refresh replaces the whole list.
			zoneStores.clear();
			List<ZoneStores> zoneStores2 = (List<ZoneStores>) obj;
			zoneStores.addAll(zoneStores2);
			zoneStoresAdapter2.notifyDataSetChanged();
		}

	}

	@Override
	public void initViews() {
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		myListViewStores = (PullToRefreshListView) findViewById(R.id.myListViewStores);
		Intent intent = getIntent();

		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");

		// If the "name" extra is absent, name is null and the title is set to that null value.
		textViewTitle.setText(name);
		
		myListViewStores.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadmore();
			}
		});
	}

	@Override
	public void initData() {

		// This first reply finds zoneStores still null, so it becomes the adapter's backing list.
		refreshdata();
	}

	private void startProgressDialog() {
		// A dialog that is still showing is reused. So a pull that starts while a load is running
		// shows the same dialog and does not stack a second one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("数据加载中...");
			// A touch outside the dialog does not close it. Only stopProgressDialog does.
			progressDialog.setCanceledOnTouchOutside(false);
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
