/*
 * Shows a paged, pull-to-refresh list of the user's records of one "type", fetched from a remote
 * service, and sends taps on rows and row buttons to detail, review, address, purchase-number or
 * receipt-confirmation screens. Paging state in pageindex is shared by all loaders: refreshdata
 * resets it to 1, loadmore increments it, and getdata's callbacks replace or append datalist by
 * it, or roll it back on failure. Receipt confirmation runs through a dialog, then a request whose
 * result filter reloads the list on success. A lazily created progress dialog is started before
 * that request and stopped by every callback.
 */
package com.rendavik.storeofstreet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.IndianaDetailsActivity;
import com.rendavik.storeofstreet.IndianaJudgeActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.UserIndianaCheckBuyNumActivity;
import com.rendavik.storeofstreet.UserIndianaSetAddressActivity;
import com.rendavik.storeofstreet.adapter.Adapter_Indiana;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_indiana;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_UserIndiana extends BaseFragment implements View.OnClickListener {
	View nocontent;
	PullToRefreshListView listView;
	/**
	 * The adapter holds this same list instance, so changing it and then calling
	 * notifyDataSetChanged updates the display.
	 */
	List<Bean_indiana> datalist = new ArrayList<Bean_indiana>();
	Adapter_Indiana adapter;
	/**
	 * One-based page number sent as "pagenum"; after two pull-ups it is 3, and a failed load puts
	 * it back to 2.
	 */
	int pageindex = 1;
	int pagesize = 16;
	/**
	 * Default only; initData replaces it with the "type" fragment argument before the first load.
	 */
	String type = "5";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.f_userorder, null);
	}

	@Override
	public void initViews(View view) {
		nocontent = viewFragment.findViewById(R.id.nocontent);
		listView = (PullToRefreshListView) viewFragment.findViewById(R.id.listview);

		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadmore();
			}
		});
		listView.setVerticalScrollBarEnabled(false);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		adapter = new Adapter_Indiana(datalist, getActivity());
		// Row buttons btn1, btn2 and check report to onClick, each carrying its row's Bean_indiana
		// as the view tag.
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the pull-to-refresh header
				Bean_indiana indiana = datalist.get(position - 1);
				Intent intent = new Intent(getActivity(), IndianaDetailsActivity.class);
				intent.putExtra("data", JSON.toJSONString(indiana));
				// Every screen started here uses request code 1; the list reloads in onResume on
				// return in any case.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onResume() {
		// Reloading on each resume makes changes made in launched screens show up.
		refreshdata();
		super.onResume();
	}

	private void refreshdata() {
		pageindex = 1;
		getdata();
	}

	private void loadmore() {
		// Incremented before the request is made; the failure callbacks undo it.
		pageindex++;
		getdata();
	}

	private void getdata() {
		// The stored user id is sent both raw and AES-encoded, with newlines stripped, as the
		// token.
		String userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		params.put("UserId", userId);
		params.put("type", type);
		params.put("pagenum", pageindex + "");
		params.put("pagesize", pagesize + "");
		params.put("isPaging", "1");

		// With a null filter, the response is parsed into a Bean_indiana list that is passed to
		// onSuccess.
		RequestTranction<Bean_indiana> requestTranction = MyRequestManager.getTranction("http://service.shop.example/WebService_UCenter.asmx/UserOneProduct", params, Bean_indiana.class, null);
		requestTranction.execute(new ResultListener<Bean_indiana>() {

			@Override
			public void onSuccess(List<Bean_indiana> temp) {
				stopProgressDialog();
				listView.onRefreshComplete();
				// Page 1 replaces the list and later pages append: a refresh of 16 items followed
				// by one load-more of 16 gives 32.
				if (pageindex == 1) {
					datalist.clear();
				}
				datalist.addAll(temp);
				adapter.notifyDataSetChanged();
				// The empty-state view shows only when no items have accumulated across pages.
				if (datalist.size() > 0) {
					nocontent.setVisibility(View.GONE);
				} else {
					nocontent.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFilterError(String result) {
				// Rolling back lets the next pull-up ask for the same page again; the check keeps
				// the index from dropping below 1.
				if (pageindex > 1) {
					pageindex--;
				}
				listView.onRefreshComplete();
				stopProgressDialog();
			}

			@Override
			public void onError(String errorMsg, String resquestUrl, int time) {
				if (pageindex > 1) {
					pageindex--;
				}
				listView.onRefreshComplete();
				stopProgressDialog();
			}
		}, getActivity());
	}

	@Override
	public void initData() {
		// Requires arguments containing "type" to have been set on the fragment.
		type = getArguments().getString("type");
		refreshdata();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn1:
			Bean_indiana indiana = (Bean_indiana) arg0.getTag();
			checkpaynum(indiana);
			break;
		case R.id.btn2:

			final TextView target = (TextView) arg0;
			final Bean_indiana indiana1 = (Bean_indiana) arg0.getTag();
			// The btn2 action depends on its shown text: text containing 晒单 opens the review
			// screen, exactly 填写地址 opens the address screen with the row ID, exactly 确认收货 asks for
			// confirmation, and any other text does nothing.
			if (target.getText().toString().contains("晒单")) {
				Intent intent = new Intent(getActivity(), IndianaJudgeActivity.class);
				intent.putExtra("data", JSON.toJSONString(indiana1));
				startActivityForResult(intent, 1);
			} else if (target.getText().toString().equals("填写地址")) {
				Intent intent = new Intent(getActivity(), UserIndianaSetAddressActivity.class);
				intent.putExtra("indianid", indiana1.getID());
				startActivityForResult(intent, 1);
			} else if (target.getText().toString().equals("确认收货")) {
				final Bean_indiana ID2 = (Bean_indiana) arg0.getTag();
				confirmReceipt(ID2);
				break;
			}
			break;
		case R.id.check:
			Bean_indiana indiana2 = (Bean_indiana) arg0.getTag();
			Intent intent = new Intent(getActivity(), UserIndianaCheckBuyNumActivity.class);
			intent.putExtra("oneProductId", indiana2.getID());
			startActivityForResult(intent, 1);
		default:
			break;
		}
	}

	private void confirmReceipt(final Bean_indiana indiana) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tosetpaypwd, null);
		// Reuses the dialog_tosetpaypwd layout and rewrites its message and cancel label; OK sends
		// the request and then dismisses.
		final Dialog dialog = MyUtils.showDialog1(getActivity(), v, null);
		dialog.getWindow().setGravity(Gravity.CENTER);
		((TextView) v.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmReceiptOk(indiana);
				dialog.dismiss();
			}
		});
		((TextView) v.findViewById(R.id.msg)).setText("您是否确认已收货?");
		((TextView) v.findViewById(R.id.dimiss)).setText("取消");
		((TextView) v.findViewById(R.id.dimiss)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	protected void confirmReceiptOk(Bean_indiana indiana) {
		startProgressDialog();
		// Falls back to an empty user id when none is stored.
		String userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid", "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		map.put("UserId", userId + "");
		// Confirmation is keyed by the record ID, not by the item ID used elsewhere.
		map.put("RecordId", indiana.getRecordID());

		RequestTranction<Bean_Type> requestTranction;
		requestTranction = MyRequestManager.getTranction(
						"http://service.shop.example/WebService_UCenter.asmx/UserConfirmOrder", map,
						Bean_Type.class, new MyRequestManager.ResultFilter() {
							@Override
							public String handle(String json) {
								stopProgressDialog();
								try {
									JSONObject jobj = new JSONArray(json).getJSONObject(0);
									if (jobj.getString("BoolSuccess").equals("yes")) {
										refreshdata();
									}
									Tools.showToast(getActivity(), jobj.getString("Exception"));
								} catch (JSONException e) {
									// Malformed JSON is only logged: no toast appears and the list
									// is not reloaded.
									e.printStackTrace();
								}
								return null;
							}
						});

		// No listener is passed because the filter above already does all the result handling.
		requestTranction.execute(null, getActivity());
	}

	private void checkbuynum(Bean_indiana indiana2) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkpaynum, null);
		((TextView) v.findViewById(R.id.paynum)).setText(indiana2.getBuyNumbers());
		MyUtils.showDialog1(getActivity(), v, null);
	}

	private void checkpaynum(Bean_indiana indiana) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkpaynum, null);
		((TextView) v.findViewById(R.id.paynum)).setText(indiana.getPaynum());
		MyUtils.showDialog1(getActivity(), v, null);
	}

	/**
	 * Created on first start and nulled on stop, so each start builds a fresh dialog for the
	 * current activity.
	 */
	private CustomProgressDialog progressDialog = null;

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		// The null check lets the getdata callbacks call this even though list loads never start
		// the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
