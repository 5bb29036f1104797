/*
 * Lets a store confirm shipment of an order passed in as JSON through the launching intent's
 * "data" extra. commit posts the order id, store id, a token and an optional remark. On a
 * successful reply it sets edited, closes the screen, and reports result code 1 to the caller
 * through finish.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreOrderCommitDelivery extends LZL_BaseActivity {

	Bean_UserOrder order;
	TextView value, commit;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_storeordercommitdelivery);
		((TextView) findViewById(R.id.title)).setText("确认发货");
	}

	@Override
	public void initViews() {
		value = (TextView) findViewById(R.id.value);
		commit = (TextView) findViewById(R.id.commit);
	}

	@Override
	public void initData() {
		String datastr = getIntent().getStringExtra("data");
		// commit reads order's id, so this must have parsed to a non-null bean before the button
		// is used.
		order = JSON.parseObject(datastr, Bean_UserOrder.class);
	}

	@Override
	public void afterViewCreated() {

	}

	boolean edited = false;

	public void commit(View v) {
		String storeid = PreferenceHelper.readString(this, "userinfo",
				"StoreId");
		onRequest(null);
		HashMap<String, String> map = new HashMap<String, String>();
		// Token is the AES encoding of order id followed by store id, with any newlines removed
		// from the encoded text.
		map.put("token",
				AESUtils.encode(order.getId() + storeid).replaceAll("\n",
						""));
		map.put("storeId", storeid + "");
		map.put("ordersSubId", order.getId());
		// An empty field sends an empty remark; otherwise the text is sent trimmed.
		if (StringUtils.isEmpty(value.getText()))
			map.put("storeRemark", "");
		else
			map.put("storeRemark", value.getText().toString().trim());
		RequestTranction<Bean_Type> requestTranction = MyRequestManager
				.getTranction(
						"http://service.example/WebService_Store.asmx/Store14ConfirmSend",
						map, Bean_Type.class,
						new MyRequestManager.ResultFilter() {
							@Override
							public String handle(String result) {
								// Ends the busy state started by onRequest before any parsing, so
								// it runs even if the reply is malformed.
								onRequestEnd();
								try {
									JSONArray array = new JSONArray(result);
									JSONObject jobj = array.getJSONObject(0);
									// Reply must be a JSON array whose first object has
									// BoolSuccess and Exception; a parse failure only prints the
									// stack trace.
									if (jobj.getString("BoolSuccess").equals(
											"yes")) {
										edited = true;
										commit.setText("已发货");
										finish();
									}
									// Shown for both success and failure.
									Tools.showToast(StoreOrderCommitDelivery.this, jobj
											.getString("Exception"));
								} catch (JSONException e) {

									e.printStackTrace();
								}
								return null;
							}
						});
		requestTranction.execute(null, StoreOrderCommitDelivery.this);
	}

	@Override
	public void finish() {
		// Result code 1 is set only after a successful confirmation; otherwise the default result
		// is returned.
		if (edited) {
			setResult(1);
		}
		super.finish();
	}
}
