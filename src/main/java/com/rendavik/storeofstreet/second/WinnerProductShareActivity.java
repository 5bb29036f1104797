/*
 * Lists the share posts for one product, whose id comes from the intent's "id" extra. initData
 * posts that id to the product-share service through GetShareJudgeData, and on success builds a
 * ShareJudgeAdapter. The activity is also the adapter's click listener, so tapping a view that
 * carries a string list opens ViewPagerActivity over those entries.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ShareJudgeAdapter;
import com.rendavik.storeofstreet.domain.ShareJudge;
import com.rendavik.storeofstreet.internet.GetShareJudgeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.sample.ViewPagerActivity;

public class WinnerProductShareActivity extends BaseActivity implements
		View.OnClickListener {
	private String productId;
	PullToRefreshListView listView;
	ShareJudgeAdapter adapter;

	public void back(View view) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_winner_product_share);
		this.productId = getIntent().getStringExtra("id");
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pulling is disabled, so the list is filled once by initData and is never refreshed or
		// paged.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initData() {
		String url = "http://service.shopapi.example/WebService_Shopping.asmx/Shopping18OneProductShare";
		Map<String, String> map = new HashMap<>();
		map.put("productId", productId);
		GetShareJudgeData getShareJudgeData = new GetShareJudgeData(this, url,
				map);
		getShareJudgeData.setOnGetDataSuccessListener(new GetDataSuccessListener() {

			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				List<ShareJudge> list = (List<ShareJudge>) obj;
				// A null or empty result only reveals the nocontent view and leaves the list as it
				// was.
				if (list != null && list.size() > 0) {
					adapter = new ShareJudgeAdapter(
							WinnerProductShareActivity.this, list);
					listView.setAdapter(adapter);
					// Registering this activity lets onClick below receive taps from views inside
					// the adapter's rows.
					adapter.setOnClickListener(WinnerProductShareActivity.this);
					findViewById(R.id.nocontent).setVisibility(View.GONE);
				} else {
					findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void onClick(View v) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
		// The tag is read as an ArrayList of strings set on the clicked view. A view without a tag
		// opens nothing, and position 0 starts the pager at the first entry.
		ArrayList<String> list = (ArrayList<String>) v.getTag();
		if (list != null) {
			Intent intent = new Intent(this, ViewPagerActivity.class);
			intent.putStringArrayListExtra("list", list);
			intent.putExtra("position", 0);
			startActivity(intent);
		}
	}

}
