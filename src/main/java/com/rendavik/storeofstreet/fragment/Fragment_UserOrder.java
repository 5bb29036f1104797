/*
 * Shows one status tab of the user's orders as a paged, pull-to-refresh list and runs the
 * per-order actions. getdata fetches a page of orders filtered by type, then flattens each order
 * into header, product and footer rows in viewdatalist, which the adapter renders directly. The
 * adapter routes button clicks back to onClick, which uses the view id, tag and label to choose an
 * action. Confirm, cancel and refund post to the server behind a progress dialog and reload page 1
 * on success. Paying first checks stock, then opens the payment screen.
 */
package com.rendavik.storeofstreet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.OrderPay_CenterActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.UserOrderDetailsActivity;
import com.rendavik.storeofstreet.UserOrderJudgeActivity;
import com.rendavik.storeofstreet.adapter.Adapter_UserOrder;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_Type;
import com.rendavik.storeofstreet.domain.Bean_UserOrder;
import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager;
import com.rendavik.storeofstreet.lzlvolley.MyRequestManager.ResultFilter;
import com.rendavik.storeofstreet.lzlvolley.RequestTranction;
import com.rendavik.storeofstreet.lzlvolley.ResultListener;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.MyHttpUtils;
import com.rendavik.storeofstreet.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_UserOrder extends BaseFragment implements OnClickListener {

	PullToRefreshListView listView;
	View nocontent;
	/**
	 * One-based page number sent to the server; pull-down resets it to 1 and pull-up advances it,
	 * and failed requests roll it back.
	 */
	int pageindex = 1;
	int pagesize = 16;
	/**
	 * Status filter sent with each page request; initData overwrites it with the "type" argument.
	 */
	String type = "5";

	private CustomProgressDialog progressDialog = null;
	Adapter_UserOrder adapter;
	List<Bean_UserOrder> datalist;
	/**
	 * Flattened row list shared with the adapter: it holds Bean_UserOrder headers,
	 * Bean_UserOrderProduct rows and Bean footer rows, so it must be changed in place and never
	 * reassigned.
	 */
	List<Bean_Type> viewdatalist = new ArrayList<Bean_Type>();

	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.f_userorder, null);
	}

	@Override
	public void initViews(View view) {

		nocontent = viewFragment.findViewById(R.id.nocontent);
		listView = (PullToRefreshListView) viewFragment
				.findViewById(R.id.listview);
		// BOTH enables pull-down (refresh from page 1) and pull-up (next page) on the same list.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadmore();
			}
		});
		// The adapter hands its buttons this fragment as click listener, so every row action
		// arrives in onClick.
		adapter = new Adapter_UserOrder(viewdatalist);
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	// 刷新
	private void refreshdata() {
		// Page 1 tells onSuccess to clear the old rows before adding new ones.
		pageindex = 1;
		getdata();
	}

	// 加载更多
	private void loadmore() {
		// Incremented before the request; the error callbacks decrement it again so a failed page
		// is requested again on the next pull-up.
		pageindex++;
		getdata();
	}

	private void getdata() {
		String userId = PreferenceHelper.readString(getActivity(), "userinfo",
				"userid");

		HashMap<String, String> params = new HashMap<String, String>();
		// The token is the encoded user id with line breaks removed so it can be sent as a
		// single-line form value.
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		params.put("UserId", userId);
		params.put("Status", type);
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", pagesize + "");
		RequestTranction<Bean_UserOrder> requestTranction = MyRequestManager
				.getTranction("http://service.shop.example/WebService_UCenter.asmx/User23UserOrdersSubList", params,
						Bean_UserOrder.class, null);
		requestTranction.execute(new ResultListener<Bean_UserOrder>() {

			public void onSuccess(java.util.List<Bean_UserOrder> temp) {
				// Ends the pull animation first, whatever the outcome of the page.
				listView.onRefreshComplete();
				datalist = temp;
				// Only a first-page load replaces the list; later pages are appended.
				if (pageindex == 1) {
					viewdatalist.clear();
				}
				// Each order adds one header row, one row per product, then one footer row. For
				// example, orders with 3 and 1 products give 1+3+1 + 1+1+1 = 8 rows.
				for (Bean_UserOrder order : datalist) {
					viewdatalist.add(order);
					for (Bean_UserOrderProduct product : order
							.getProductsList()) {
						product.type = 1;
						// Products of orders in status "0" or "4" are flagged with
						// setxComment(true); all other products keep their default.
						if (order.getStatus().equals("0") || order.getStatus().equals("4")) {
							product.setxComment(true);
						}
						viewdatalist.add(product);
					}
					// The footer row wraps the whole order so its buttons can reach the order
					// through the adapter.
					Bean bean = new Bean();
					bean.type = 2;
					bean.object = order;
					viewdatalist.add(bean);
				}
				adapter.notifyDataSetChanged();
				// The empty-state view is shown only when no row is left after the merge.
				if (viewdatalist.size() > 0) {
					nocontent.setVisibility(View.GONE);
				} else {
					nocontent.setVisibility(View.VISIBLE);
				}
			};

			@Override
			public void onFilterError(String result) {
				listView.onRefreshComplete();
				// A filtered failure on page 1 empties the list; on a later page the rows stay and
				// the page number is rolled back.
				if (pageindex == 1) {
					viewdatalist.clear();
					adapter.notifyDataSetChanged();
				} else {
					pageindex--;
				}
				if (viewdatalist.size() > 0) {
					nocontent.setVisibility(View.GONE);
				} else {
					nocontent.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				listView.onRefreshComplete();
				// A failed request keeps the rows already shown; it only undoes the page
				// increment, and never below 1.
				if (pageindex > 1) {
					pageindex--;
				}
				if (viewdatalist.size() > 0) {
					nocontent.setVisibility(View.GONE);
				} else {
					nocontent.setVisibility(View.VISIBLE);
				}
			}
		}, getActivity());
	}

	@Override
	public void initData() {
		// Reads the status filter from the fragment arguments; a missing key leaves type null.
		type = getArguments().getString("type");
	}

	public void onResume() {
		// Reloads from page 1 each time the fragment resumes, so returning from the detail, judge
		// or payment screens shows current data.
		refreshdata();
		super.onResume();
	};

	@Override
	public void onClick(View v) {
		// One button id can carry different actions, so the label text chooses between them; each
		// button's tag holds its order or product.
		switch (v.getId()) {
		case R.id.btn1:
			Bean_UserOrder order1 = (Bean_UserOrder) v.getTag();
			TextView tv = ((TextView) v);
			// Labels that match neither string do nothing.
			if (tv.getText().toString()
					.equals("查看付款码")) {
				// 查看付款码
				checkpaynum(order1);
			} else if (tv.getText().toString().equals("取消订单")) {
				// 取消订单
				cancelOrder(order1);
			}
			break;
		case R.id.btn2:
			Bean_UserOrder order = (Bean_UserOrder) v.getTag();
			TextView tv2 = ((TextView) v);
			// On the second button the label chooses refund, confirm receipt or pay; any other
			// label is ignored.
			if (tv2.getText().toString()
					.equals("退款")) {
				// 申请退款
				applayback(order);
			} else if (tv2.getText().toString().equals("确认收货")) {
				confirmReceipt(order);
			} else if (tv2.getText().toString().equals("付款")) {// 付款
				sign(order);
			}
			break;
		case R.id.todetails:
			// 订单详情
			Bean_UserOrder order3 = (Bean_UserOrder) v.getTag();
			Intent intent = new Intent(getActivity(),
					UserOrderDetailsActivity.class);
			// The order is sent to the detail screen as a JSON string under "data".
			intent.putExtra("data", JSON.toJSONString(order3));
			startActivityForResult(intent, 1);
			break;
		case R.id.tojudge:
			// The judge button is tagged with a single product, not the whole order.
			Bean_UserOrderProduct order4 = (Bean_UserOrderProduct) v.getTag();
			Intent intent4 = new Intent(getActivity(),
					UserOrderJudgeActivity.class);
			intent4.putExtra("data", JSON.toJSONString(order4));
			startActivityForResult(intent4, 1);
			break;
		}
	}

	/**
	 * 查看付款码
	 * 
	 * @param order
	 */
	private void checkpaynum(Bean_UserOrder order) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_checkpaynum, null);
		TextView paynum = (TextView) v.findViewById(R.id.paynum);
		// Shows the order's pay number in a dialog with no further action.
		paynum.setText(order.getPayNum());
		MyUtils.showDialog1(getActivity(), v, null);
	}

	private void confirmReceipt(final Bean_UserOrder order) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_tosetpaypwd, null);
		// The generic confirm dialog layout is reused; its message and cancel label are replaced
		// below.
		final Dialog dialog = MyUtils.showDialog1(getActivity(), v, null);
		dialog.getWindow().setGravity(Gravity.CENTER);
		((TextView) v.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmReceiptOk(order);
				dialog.dismiss();
			}
		});
		((TextView) v.findViewById(R.id.msg)).setText("您是否确认已收货?");
		((TextView) v.findViewById(R.id.dimiss)).setText("取消");
		((TextView) v.findViewById(R.id.dimiss)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void confirmReceiptOk(final Bean_UserOrder order) {
		String userId = PreferenceHelper.readString(getActivity(), "userinfo",
				"userid", "");
		HashMap<String, String> map = new HashMap<String, String>();
		// This token encodes the order id followed by the user id; cancel and refund join them in
		// the opposite order.
		map.put("token",
				AESUtils.encode(order.getId() + userId).replaceAll("\n", ""));
		map.put("userId", userId);
		map.put("ordersSubId", order.getId());
		// The dialog is dismissed inside the ResultFilter once the server replies.
		startProgressDialog();
		RequestTranction<Bean_Type> requestTranction = MyRequestManager
				.getTranction("http://service.shop.example/WebService_UCenter.asmx/User23MyOrderConfirm", map, Bean_Type.class,
						new ResultFilter() {

							@Override
							public String handle(String json) {
								// The reply is a JSON array whose first object has BoolSuccess and
								// Exception; the Exception text is shown as a toast whether or not
								// the call succeeded.
								stopProgressDialog();
								try {
									JSONObject jobj = new JSONArray(json)
											.getJSONObject(0);
									// Only "yes" triggers a reload of page 1; a malformed reply is
									// just logged.
									if (jobj.getString("BoolSuccess").equals(
											"yes")) {
										refreshdata();
									}
									Tools.showToast(getActivity(),
											jobj.getString("Exception"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return null;
							}
						});
		// Null is passed for the ResultListener; the response work here is done in the
		// ResultFilter.
		requestTranction.execute(null, getActivity());
	}

	private void cancelOrder(final Bean_UserOrder order) {
		String userId = PreferenceHelper.readString(getActivity(), "userinfo",
				"userid", "");
		HashMap<String, String> map = new HashMap<String, String>();
		// The token encodes the user id followed by the order id.
		map.put("token",
				AESUtils.encode(userId + order.getId()).replaceAll("\n", ""));
		map.put("userId", userId);
		map.put("ordersSubId", order.getId());
		startProgressDialog();
		RequestTranction<Bean_Type> requestTranction = MyRequestManager
				.getTranction("http://service.shop.example/WebService_UCenter.asmx/User23MyOrdersSubDelete", map, Bean_Type.class,
						new ResultFilter() {

							@Override
							public String handle(String json) {
								stopProgressDialog();
								try {
									JSONObject jobj = new JSONArray(json)
											.getJSONObject(0);
									if (jobj.getString("BoolSuccess").equals(
											"yes")) {
										refreshdata();
									}
									Tools.showToast(getActivity(),
											jobj.getString("Exception"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return null;
							}
						});
		requestTranction.execute(null, getActivity());
	}

	private void applayback(final Bean_UserOrder order) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.applay_backorder, null);
		final TextView value = (TextView) v.findViewById(R.id.mark);
		MyUtils.showDialog(getActivity(), v, new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A blank or whitespace-only refund reason does nothing and sends no request.
				if ((value == null && value.getText() == null)
						|| value.getText().toString().trim().equals("")) {
					return;
				}
				String userId = PreferenceHelper.readString(getActivity(),
						"userinfo", "userid", "");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("token", AESUtils.encode(userId + order.getId())
						.replaceAll("\n", ""));
				map.put("userId", userId);
				map.put("ordersSubId", order.getId());
				// The trimmed reason text is sent with the order id.
				map.put("reason", value.getText().toString().trim());
				startProgressDialog();
				RequestTranction<Bean_Type> requestTranction = MyRequestManager
						.getTranction("http://service.shop.example/WebService_UCenter.asmx/User23ApplyRefund", map,
								Bean_Type.class, new ResultFilter() {

									@Override
									public String handle(String json) {
										stopProgressDialog();
										try {
											JSONObject jobj = new JSONArray(
													json).getJSONObject(0);
											if (jobj.getString("BoolSuccess")
													.equals("yes")) {
												refreshdata();
											}
											Tools.showToast(getActivity(),
													jobj.getString("Exception"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return null;
									}
								});
				requestTranction.execute(null, getActivity());
			}
		});
	}

	/**
	 * 校验库存后跳转付款
	 * 
	 * @param order
	 */
	private void sign(final Bean_UserOrder order) {
		String userId = PreferenceHelper.readString(getActivity(), "userinfo",
				"userid", "");
		Map<String, String> params = new HashMap<String, String>();
		startProgressDialog();
		// Stock is checked first; the payment screen opens only if the server answers "yes".
		params.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		params.put("userId", userId);
		params.put("ordersSubId", order.getId());
		MyHttpUtils.request("http://service.shop.example/WebService_UCenter.asmx/User23JudgeStock", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						stopProgressDialog();
						try {
							JSONObject jobj = new JSONArray(response)
									.getJSONObject(0);
							// The payment screen gets the order number and the real amount;
							// otherwise the server's Exception text is shown.
							if (jobj.getString("BoolSuccess").equals("yes")) {
								Intent intent = new Intent(getActivity(),
										OrderPay_CenterActivity.class);
								intent.putExtra("orderno", order.getOrderNo());
								intent.putExtra("ordertotal",
										order.getRealAmount());
								startActivityForResult(intent, 1);
							} else {
								Tools.showToast(getActivity(),
										jobj.getString("Exception"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog is dismissed and a connection-failure
						// toast is shown.
						stopProgressDialog();
						Tools.showToast(getActivity(), "联网失败，请检查网络。");
					}
				});
	}

	private void startProgressDialog() {
		// The dialog is created lazily, because stopProgressDialog drops the instance after
		// dismissing it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next start build a new dialog, and makes a second stop
			// do nothing.
			progressDialog = null;
		}
	}

}
