/*
 * Shows the stores of one zone in a list. onCreateThisActivity binds the title and list views,
 * reads the id, type and name extras from the starting intent and shows name as the title.
 * initViews turns off pull-to-refresh and calls refresh, which posts the zone id as ParentID
 * through GetZoneList with this activity as listener. Because refresh sends id, it must run only
 * after onCreateThisActivity has read it. onGetDataSuccess wraps the returned list in a new
 * ZoneStoresAdapter.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ZoneStoresAdapter;
import com.rendavik.storeofstreet.domain.FirstPageSales;
import com.rendavik.storeofstreet.internet.GetZoneList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneStoresActivity extends BaseActivity implements GetDataSuccessListener {

	private String id;
	private String type;
	private String name;

	private TextView textViewTitle;

	private PullToRefreshListView myListViewStores;

	/**
	 * Ends this activity and returns to the screen below it.
	 */
	public void back(View v) {
		finish();
	}

	public void refresh() {
		String url = "http://service.shop-street.example/WebService_Shopping.asmx/Shopping6GetZoneList";

		Map<String, String> map = new HashMap<String, String>();

		// A missing "id" extra leaves id null, and HashMap stores that null value as is.
		map.put("ParentID", id);

		GetZoneList p = new GetZoneList(ZoneStoresActivity.this, url, map);
		p.setOnGetDataSuccessListener(this);
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_zone_stores);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);

		myListViewStores = (PullToRefreshListView) findViewById(R.id.myListViewStores);

		Intent intent = getIntent();

		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");

		textViewTitle.setText(name);
		
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void initViews() {
		
		// With both pull directions off, this screen's list is loaded only by the refresh call
		// below.
		myListViewStores.setMode(PullToRefreshBase.Mode.DISABLED);
		
		refresh();
	}

	@Override
	public void initData() {
	}

	@Override
	public void onGetDataSuccess(String execID, Object obj) {
		// execID is not checked, so every success delivered here is cast to a list of
		// FirstPageSales.
		List<FirstPageSales> listFPSales = (List<FirstPageSales>) obj;

		ZoneStoresAdapter adapter = new ZoneStoresAdapter(
				ZoneStoresActivity.this, listFPSales);

		// Each success builds a new adapter, which replaces the list's earlier one.
		myListViewStores.setAdapter(adapter);

	}
}
