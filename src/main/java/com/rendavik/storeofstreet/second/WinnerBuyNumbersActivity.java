/*
 * Shows the purchase records of one winner for one product. The product and winner ids come from
 * the launching intent, and initData posts them with a token to the winning-record service. The
 * returned JSON array fills the list through IndianaJoinRecordAdapter. Nothing is cached: each
 * initData call sends a new request and replaces the adapter.
 */
package com.rendavik.storeofstreet.second;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.IndianaJoinRecordAdapter;
import com.rendavik.storeofstreet.domain.IndianaJoinRecord;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinnerBuyNumbersActivity extends BaseActivity {

	private ListView listView;
	private String productId;
	private String winnerId;
	IndianaJoinRecordAdapter adapter;

	public void back(View view) {
		finish();

	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_winner_buy_numbers);
		// The "id" extra is sent as "ID", and "winnerId" is sent as "userId" and is also the input
		// to the token.
		this.productId = getIntent().getStringExtra("id");
		this.winnerId = getIntent().getStringExtra("winnerId");
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", winnerId);
		map.put("ID", productId);
		// The token is the AES-encoded winner id with every newline removed, so it goes as a
		// single line in the form field.
		map.put("token",AESUtils.encode(winnerId).replaceAll("\n", ""));

		new VolleyPost(WinnerBuyNumbersActivity.this,
				"http://service.shopapi.example/WebService_UCenter.asmx/UserWinningRecord", map) {

			@Override
			protected String getPageIndex() {
				return null;
			}

			@Override
			protected void pullJson(String json) {
				// A null response is treated as a network failure and only shown as a toast, so
				// the list stays empty.
				if (json == null) {
					Tools.showToast(WinnerBuyNumbersActivity.this, "网络连接有问题！");
				} else {
					JSONArray array = JSON.parseArray(json);
					// Element 0 carries the success flag and element 1 holds the records under
					// "T1". Any flag other than "yes" leaves the list unchanged and shows no
					// message.
					if (array.getJSONObject(0).getString("BoolSuccess")
							.equals("yes")) {
						List<IndianaJoinRecord> list = JSON.parseArray(array
								.getJSONObject(1).getJSONArray("T1")
								.toJSONString(), IndianaJoinRecord.class);
						adapter = new IndianaJoinRecordAdapter(list);
						listView.setAdapter(adapter);
					}
				}
			}
		};
	}

	@Override
	public void afterViewCreated() {

	}

}
