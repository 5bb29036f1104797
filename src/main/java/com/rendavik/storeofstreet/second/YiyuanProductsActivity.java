/*
 * Searches rounds by the "keyWords" extra and shows the results in a grid. initData sends a single
 * request for page 1 with a very large page size, so all matches come back in one page. The
 * listener then shows or hides the empty placeholder and binds a new DuoBaoAdapter.
 */
package com.rendavik.storeofstreet.second;

import android.view.View;
import android.widget.GridView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.DuoBaoAdapter;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.internet.GetDuobaoList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiyuanProductsActivity extends BaseActivity {
	private GridView gridViewProducts;

	private String keyWords;

	public void back(View v) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_yiyuan_products);
		keyWords = getIntent().getStringExtra("keyWords");
	}

	@Override
	public void initViews() {
		gridViewProducts = (GridView) findViewById(R.id.gridViewProducts);
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void initData() {
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping14SearchOneProduct";

		Map<String, String> map = new HashMap<String, String>();
		map.put("keyWord", keyWords);
		map.put("pageIndex", "1");
		// A page size of 10000 fetches the matches in a single request; this screen never asks for
		// a second page.
		map.put("pageSize", "10000");

		GetDuobaoList task = new GetDuobaoList(this, url, map);
		task.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// A null result leaves the grid and placeholder untouched. An empty list shows the
				// placeholder and still binds an adapter, which clears any earlier results.
				if (obj != null) {
					@SuppressWarnings("unchecked")
					List<WinProduct> winProducts = (List<WinProduct>) obj;
					if (winProducts == null || winProducts.size() <= 0) {
						findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.nocontent).setVisibility(View.GONE);
					}
					DuoBaoAdapter adapter = new DuoBaoAdapter(YiyuanProductsActivity.this, winProducts);
					gridViewProducts.setAdapter(adapter);
				}
			}
		});
	}

}
