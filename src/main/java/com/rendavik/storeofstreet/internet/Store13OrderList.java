/*
 * Posts a request through the VolleyPost base and turns the JSON reply into a list of order beans,
 * each holding its own list of product lines. The list is handed to the inherited data listener
 * under the caller's whereFrom tag. A progress dialog is shown from construction and dismissed as
 * soon as pullJson receives the reply, so it closes whether parsing succeeds or not. The reply is
 * read as a JSON array: its first element holds the BoolSuccess flag and the Exception text, and
 * its second element holds the T1 array of order records.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.domain.OrderList_child_Bean;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store13OrderList extends VolleyPost {
	private CustomProgressDialog progressDialog = null;
	private java.util.ArrayList<OrderList_Bean> list;
	private String whereFrom;

	/**
	 * This constructor leaves whereFrom null, so the listener is called with a null tag.
	 */
	public Store13OrderList(Context context, String url, Map<String, String> map) {
		super(context, url, map);
		startProgressDialog();
	}

	public Store13OrderList(Context context, String url, Map<String, String> map, String whereFrom) {
		super(context, url, map);
		this.whereFrom = whereFrom;
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		stopProgressDialog();
		try {
			if (null != json) {
				// getString and getJSONArray throw JSONException when a key is missing. The catch
				// below only prints the exception, so the listener is not called and any beans
				// already built are dropped.
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				String result = jobj.getString("BoolSuccess");

				// A new list is made for each reply. When BoolSuccess is not "yes", the listener
				// still receives this empty list after the toast.
				list = new ArrayList<OrderList_Bean>();
				if ("yes".equals(result)) {
					JSONArray jarray1 = jarray.getJSONObject(1).getJSONArray("T1");
					if (jarray1.length() > 0) {
						for (int i = 0; i < jarray1.length(); i++) {
							JSONObject jobjBanner = jarray1.getJSONObject(i);
							OrderList_Bean bean = new OrderList_Bean();
							bean.setAddress(jobjBanner.getString("Address"));
							bean.setAmount(jobjBanner.getString("Amount"));
							bean.setArea(jobjBanner.getString("Area"));
							bean.setContact(jobjBanner.getString("Contact"));
							bean.setDeleteForB(jobjBanner.getString("DeleteForB"));
							bean.setDeleteForC(jobjBanner.getString("DeleteForC"));
							bean.setDevice(jobjBanner.getString("Device"));
							bean.setEndTime(jobjBanner.getString("EndTime"));
							bean.setId(jobjBanner.getString("Id"));
							bean.setOrderNo(jobjBanner.getString("OrderNo"));
							bean.setPhone(jobjBanner.getString("Phone"));
							bean.setRealPay(jobjBanner.getString("RealPay"));
							bean.setStartTime(jobjBanner.getString("StartTime"));
							bean.setStatus(jobjBanner.getString("Status"));
							bean.setStoreAddress(jobjBanner.getString("StoreAddress"));
							bean.setStoreId(jobjBanner.getString("StoreId"));
							bean.setStoreName(jobjBanner.getString("StoreName"));
							bean.setStorePhone(jobjBanner.getString("StorePhone"));
							bean.setUserId(jobjBanner.getString("UserId"));

							// Each order's Products array becomes its child beans. An order with
							// an empty Products array gets an empty child list, not null.
							JSONArray jsonArray = jobjBanner.getJSONArray("Products");
							ArrayList<OrderList_child_Bean> child_Beans = new ArrayList<OrderList_child_Bean>();

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject object = jsonArray.getJSONObject(j);
								OrderList_child_Bean child_Bean = new OrderList_child_Bean();
								child_Bean.setCost(object.getString("Cost"));
								child_Bean.setId(object.getString("Id"));
								child_Bean.setOrder_Id(object.getString("Order_Id"));
								child_Bean.setPrice(object.getString("Price"));
								child_Bean.setProductId(object.getString("ProductId"));
								child_Bean.setProductImageUrl(object.getString("ProductImageUrl"));
								child_Bean.setProductName(object.getString("ProductName"));
								child_Bean.setQuantity(object.getString("Quantity"));

								child_Beans.add(child_Bean);
							}
							bean.setChild_Beans(child_Beans);
							list.add(bean);
						}
					}
				} else {
					// Shows the server's Exception text to the user. The empty list is still
					// delivered on the next line.
					Tools.showToast(context, jobj.getString("Exception"));
				}
				getDataSuccessListener.onGetDataSuccess(whereFrom, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}

	/**
	 * The dialog is created and given its message only once. The constructors call this, so the
	 * dialog stays visible while the request is pending.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("加载中......");
		}
		progressDialog.show();
	}

	/**
	 * Nulling the field makes any later call do nothing, and a later startProgressDialog would
	 * build a fresh dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
