/*
 * Lets a store user change the real paid amount of an order. initData parses the order passed as
 * JSON in the "data" extra and shows its current real amount. commit posts the typed value with
 * the first product's sub-order id, the store id and an AES-encoded token built from both. The
 * reply handler reads the first object of the returned JSON array, marks the order edited when
 * BoolSuccess is "yes", toasts its Exception text and closes the screen.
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
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreOrderModifyTotalAmount extends LZL_BaseActivity {
	Bean_UserOrder order;
	TextView value ;
	/**
	 * Set only by a successful server reply; finish reads it to choose the result code.
	 */
	boolean edited = false; 
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_storeordermodifytotalamout);
		((TextView) findViewById(R.id.title)).setText("修改价格");
	}

	@Override
	public void initViews() {
	
	}

	@Override
	public void initData() {
		String datastr = getIntent().getStringExtra("data");
		// The parsed order's product list must hold at least one item, because commit reads
		// element 0 of it.
		order = JSON.parseObject(datastr, Bean_UserOrder.class);
		TextView textview = (TextView)findViewById(R.id.oldvalue);
		textview.setText(order.getRealAmount());
		value = (TextView)findViewById(R.id.newvalue);
		
	}

	@Override
	public void afterViewCreated() {
	
	}
	
	public void commit(View v){
		// Empty input only shows a toast; no request is sent.
		if(StringUtils.isEmpty(value.getText())){
			Tools.showToast(this, "请输入新的价格");
		}else{
			PreferenceHelper.readString(this, "userinfo",
					"StoreId");
			onRequest(null);
			HashMap<String, String> map = new HashMap<String, String>();
			// The token is the AES encoding of the sub-order id followed by the store id, with
			// line breaks removed before sending.
			map.put("token", AESUtils.encode(((Bean_UserOrderProduct) order.getProductsList().get(0)).getOrdersSubId()+MyStore1Activity.storeID+"").replaceAll("\n", ""));
			map.put("storeId", MyStore1Activity.storeID+"");
			map.put("ordersSubId",((Bean_UserOrderProduct) order.getProductsList().get(0)).getOrdersSubId() );
			map.put("realPay",value.getText().toString().trim());
			RequestTranction<Bean_Type> requestTranction = MyRequestManager.getTranction(
					"http://service.shopapp.example/WebService_Store.asmx/Store13ModifyOrderRealPay",
					map, Bean_Type.class, new MyRequestManager.ResultFilter() {
						@Override
						public String handle(String json) {
							// The loading state is ended before parsing, so it also ends when the
							// reply cannot be parsed.
							onRequestEnd();
							JSONObject jobj;
							try {
								jobj = new JSONArray(json).getJSONObject(0);
								if(jobj.getString("BoolSuccess").equals("yes")){
									edited = true;
								}
								Tools.showToast(StoreOrderModifyTotalAmount.this, jobj.getString("Exception"));
								// The screen closes on success and failure alike; only a
								// JSONException leaves it open.
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							return null;
						}
					});
			requestTranction.execute(null, StoreOrderModifyTotalAmount.this);
	
		}
	}
	@Override
	public void finish() {
		// The caller gets result code 1 only after a successful change; otherwise the result is
		// left unset.
		if(edited){
			setResult(1);
		}
		super.finish();
	}

}
