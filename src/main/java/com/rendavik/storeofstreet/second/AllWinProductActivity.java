/*
 * Screen of won products: it inflates its layout, finds the list, then asks GetDuobaoList for the
 * first page of up to 1000 entries. Once that call reports success, it fills the list with a
 * ZhongjiangAdapter2 over the returned WinProduct objects. The back method only closes the
 * activity.
 */
package com.rendavik.storeofstreet.second;

import android.view.View;
import android.widget.ListView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.ZhongjiangAdapter2;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.internet.GetDuobaoList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllWinProductActivity extends BaseActivity {

	private ListView listViewWinProduct;

	public void back(View view) {
		finish();
	}

	public void onCreateThisActivity() {
		setContentView(R.layout.activity_allwin_product);
	}

	public void initViews() {
		listViewWinProduct = (ListView) findViewById(R.id.listViewWinProduct);
	}

	public void initData() {
		String url_new = "http://api.example/WebService_Shopping.asmx/Shopping12NewPublish";
		Map<String, String> map_new = new HashMap<String, String>();
		map_new.put("productId", "0");
		map_new.put("pageIndex", "1");
		// With pageIndex 1 and a page size of 1000, one request returns every entry, provided
		// there are no more than 1000.
		map_new.put("pageSize", "1000");

		GetDuobaoList getDuobaoList1 = new GetDuobaoList(this, url_new, map_new);
		getDuobaoList1.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			
			@Override
			public void onGetDataSuccess(String tag, Object obj) {
				// The listener hands over a plain Object, so it is cast to the WinProduct list the
				// adapter takes; each success sets a new adapter.
				List<WinProduct> winProducts = (List<WinProduct>) obj;
				ZhongjiangAdapter2 zhongjiangAdapter2 = new ZhongjiangAdapter2(
						AllWinProductActivity.this, winProducts);
				listViewWinProduct.setAdapter(zhongjiangAdapter2);
			}
		});
	}

	public void afterViewCreated() {

	}

}
