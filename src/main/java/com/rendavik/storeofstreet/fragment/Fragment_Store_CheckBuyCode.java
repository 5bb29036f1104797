/*
 * Lets a store operator type a customer's payment code and verify it with the store web service.
 * On submit, the code, the store id from MyStore1Activity.storeID and a token made from that id
 * are posted, and the result filter reads the first object of the returned JSON array. On success
 * the order sub-id is kept in orderno, the input is cleared and a dialog shows the credited
 * amount. That dialog's ok button calls toorderdetails, which fetches the order by orderno and
 * opens UserOrderDetailsActivity with it. On failure a failure dialog opens and the server's
 * Exception text is toasted.
 */
package com.rendavik.storeofstreet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.UserOrderDetailsActivity;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证付款码
 * 
 */
public class Fragment_Store_CheckBuyCode extends BaseFragment implements
		View.OnClickListener{

	TextView code;
	TextView msg;
	View checkcontainer;
    /**
     * Set only by a successful verification and read by toorderdetails, so the details request
     * relies on a verification having succeeded first.
     */
    String orderno;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.f_checkbuycode, null);
	}

	@Override
	public void initViews(View view) {
		code = (TextView) viewFragment.findViewById(R.id.code);
		msg = (TextView) viewFragment.findViewById(R.id.msg);
		checkcontainer=viewFragment.findViewById(R.id.checkcontainer);
		viewFragment.findViewById(R.id.code).setOnClickListener(this);
		viewFragment.findViewById(R.id.todetails).setOnClickListener(this);
		viewFragment.findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the check area is shown again whenever the screen returns.
		checkcontainer.setVisibility(View.VISIBLE);
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.todetails:
			startActivity(new Intent(getActivity(), com.rendavik.storeofstreet.StoreCheckPayCodeDetailsActivity.class));
			break;
		case R.id.submit:
			// An empty code stops here with a toast and no request is sent.
			if (StringUtils.isEmpty(code.getText())) {
				Tools.showToast(getActivity(), "请输入付款码！");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				// The token is the AES encoding of the store id with newlines removed, so it goes
				// out as a single line.
				String token = AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", "");
				map.put("token", token);
				map.put("storeId", MyStore1Activity.storeID); // storeid
				map.put("payNum", code.getText().toString());

				RequestTranction<Bean_Type> requestTranction = MyRequestManager
						.getTranction("http://api.storeservice.example/WebService_Store.asmx/Store13PayNumVerify",
								map, Bean_Type.class,
								new MyRequestManager.ResultFilter() {
									@Override
									public String handle(String json) {
										try {
											// The response must be a JSON array whose first object
											// has BoolSuccess and, on success, OrdersSubId and
											// Amount; if any is missing a JSONException is thrown
											// and only logged, so no dialog appears.
											JSONObject jobj = new JSONArray(json)
													.getJSONObject(0);
											if (jobj.getString("BoolSuccess")
													.equals("yes")) {
												orderno= jobj.getString("OrdersSubId");
												code.setText("");
												// The amount text is inserted unchanged, so an
												// Amount of 25.00 reads 您已进账25.00元.
												showokdialog("您已进账"+jobj.getString("Amount")+"元");
											} else {
												showfaildialog();
												Tools.showToast(getActivity(), jobj.getString("Exception"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return null;
									}
								});
				// No listener is passed because all result handling happens in the filter above.
				requestTranction.execute(null, getActivity());
				}
			break;
		default:
			break;
		}

	}

	private void showfaildialog(){
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkpaynumfail, null);
		MyUtils.showDialog1(getActivity(), v,null);
	}
	private void showokdialog(String msg){
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkpaynumok, null);
		 ((TextView)v.findViewById(R.id.msg)).setText(msg);
		// Kept final so both button listeners below can dismiss the same dialog.
		final Dialog dailog= MyUtils.showDialog1(getActivity(), v,null);
		dailog.getWindow().setGravity(Gravity.CENTER);
		v.findViewById(R.id.dimiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dailog.dismiss();
			}
		});
		
		v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dailog.dismiss();
				toorderdetails();
			}
		});
	}
	private void   toorderdetails(){
		PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		HashMap<String, String> params = new HashMap<String, String>();
		String token = AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", "");
		params.put("token", token);
		params.put("storeId", MyStore1Activity.storeID);
		// Uses the sub-id from the most recent successful verification.
		params.put("ordersSubId", orderno);
		RequestTranction<Bean_UserOrder> requestTranction=MyRequestManager.getTranction("http://api.storeservice.example/WebService_Store.asmx/Store12StoreOrdersSubInfo",params,Bean_UserOrder.class,null);
		requestTranction.execute(new ResultListener<Bean_UserOrder>() {
			@Override
			public void onSuccess(List<Bean_UserOrder> temp) {
				Intent intent = new Intent(getActivity(),
						UserOrderDetailsActivity.class);
				// Only the first returned order is passed on, serialized to a JSON string under
				// the data extra.
				intent.putExtra("data", JSON.toJSONString(temp.get(0)));
				startActivity(intent);
			}
			@Override
			public void onFilterError(String result) {
				
			}
			@Override
			public void onError(String errorMsg, String url, int actionId) {
				
			}
		}, getActivity());
	}
	}
