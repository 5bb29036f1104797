/*
 * Form for creating a store coupon. Tapping either date field opens a DatePickerFragment and
 * writes the picked date as year年month月day日. btn_ok runs commit, which requires a coupon value,
 * shows a progress dialog and posts the amount, minimum spend, count, start and end times, store
 * id, store name and token. The result filter closes the dialog and reads the first response
 * object. On success it clears the form and refreshes the record page through
 * Fragment_Store_Coupon.record, and it toasts the server's Exception text either way.
 */
package com.rendavik.storeofstreet.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.DatePickerFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加优惠券
 * 
 */
public class Fragment_Store_CouponAdd extends BaseFragment implements
		View.OnClickListener{

	/**
	 * Created on first use and set back to null when dismissed, so each commit builds a fresh
	 * dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	TextView storename;
	TextView value;
	TextView date1;
	TextView date2;
	TextView limit;

	TextView num;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.f_storecouponadd, null);
	}

	@Override
	public void initViews(View view) {
		storename = (TextView) viewFragment.findViewById(R.id.storename);
		value = (TextView) viewFragment.findViewById(R.id.couponvalue);
		date1 = (TextView) viewFragment.findViewById(R.id.date1);
		date2 = (TextView) viewFragment.findViewById(R.id.date2);
		limit = (TextView) viewFragment.findViewById(R.id.couponlimit);

		num = (TextView) viewFragment.findViewById(R.id.couponnum);
		viewFragment.findViewById(R.id.btn_ok).setOnClickListener(this);
		date1.setOnClickListener(this);
		date2.setOnClickListener(this);

	}

	@Override
	public void initData() {
		storename.setText(MyStore1Activity.storeName);
	}

	public void commit(View v) {
		// Only the value field is checked; limit, count and dates are sent trimmed, even when
		// empty.
		if (StringUtils.isEmpty(value.getText())) {
			Tools.showToast(getActivity(), "请输入新的价格");
		} else {
			PreferenceHelper.readString(getActivity(),
					"userinfo", "StoreId");
			startProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			String token = AESUtils.encode(MyStore1Activity.storeID).replaceAll("\n", "");
			map.put("token", token);
			// String concatenation turns a null storeID into the text "null" instead of failing.
			map.put("storeId", MyStore1Activity.storeID + "");
			map.put("Title", MyStore1Activity.storeName);
			map.put("strbase64", "");
			map.put("Amount", value.getText().toString().trim());
			map.put("LimitAmount", limit.getText().toString().trim());
			map.put("Count", num.getText().toString().trim());
			map.put("StartTime", date1.getText().toString().trim());
			map.put("EndTime", date2.getText().toString().trim());
			RequestTranction<Bean_Type> requestTranction = MyRequestManager
					.getTranction("http://api.storeservice.example/WebService_Store.asmx/Store12AddStoreCoupons",
							map, Bean_Type.class,
							new MyRequestManager.ResultFilter() {
								@Override
								public String handle(String json) {
									// The dialog is closed before parsing, so it disappears even
									// if the response is malformed.
									stopProgressDialog();
									try {
										JSONObject jobj = new JSONArray(json)
												.getJSONObject(0);
										
										if (jobj.getString("BoolSuccess")
												.equals("yes")) {
											clearinput();
											// record is null if the record page has not been
											// created yet, so the refresh is skipped then.
											if (Fragment_Store_Coupon.record!=null)
											Fragment_Store_Coupon.record.refreshdata();
										}
										// Toasted for both success and failure, so the server's
										// message is always shown.
										Tools.showToast(getActivity(), jobj.getString("Exception"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return null;
								}
							});

			requestTranction.execute(null, getActivity());
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			commit(v);
		}

		else {

			if (v.getId() == R.id.date1) {
				DatePickerFragment newFragment = new DatePickerFragment();

				newFragment.show(getChildFragmentManager(), "datePicker");
				newFragment
						.getPickDate(new com.rendavik.storeofstreet.utils.DatePickerFragment.Date() {

							@Override
							public void getDate(int year, int mouth, int day) {
								// The picker month is zero-based, so mouth 0 and day 5 are written
								// as 1月5日 after the year.
								date1.setText(new StringBuilder().append(year)
										.append("年").append(mouth + 1)
										.append("月").append(day).append("日")
										.toString());

							}
						});
			} else if (v.getId() == R.id.date2) {
				DatePickerFragment newFragment = new DatePickerFragment();

				newFragment.show(getChildFragmentManager(), "datePicker");
				newFragment
						.getPickDate(new com.rendavik.storeofstreet.utils.DatePickerFragment.Date() {

							@Override
							public void getDate(int year, int mouth, int day) {
								date2.setText(new StringBuilder().append(year)
										.append("年").append(mouth + 1)
										.append("月").append(day).append("日")
										.toString());

							}
						});
			}
		}
	}

	/**
	 * An existing dialog is shown again instead of creating a second one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Clears every input except the store name, which initData sets from
	 * MyStore1Activity.storeName.
	 */
	public void clearinput() {
		value.setText("");
		date1.setText("");
		date2.setText("");
		num.setText("");
		limit.setText("");
	}
}
