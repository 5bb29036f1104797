/*
 * Lists a store's orders, one row per OrderList_Bean. Each row shows a status label, contact,
 * phone, address and amount, and nests the order's products through StoreStockTradeChildAdapter.
 * Two buttons per row post to the store web service: one confirms the order, the other sends a new
 * real-pay amount typed into a dialog. Both requests send orderId, the StoreId given at
 * construction and a token derived from the two. Both read "result" and "result_" from the first
 * map of the reply. A successful confirm changes only that row's views, while a successful amount
 * change writes to the bean and rebinds the list.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreStockTradeAdapter extends MyBaseAdapter {
	/**
	 * Store id sent with every request this adapter makes; set once by the constructor.
	 */
	String StoreId = "";
	/**
	 * Same list object as data, cast once so the click handlers can read and update beans; data
	 * must be an ArrayList of OrderList_Bean or the constructor's cast throws.
	 */
	ArrayList<OrderList_Bean> arrayList;

	public StoreStockTradeAdapter(Context context, List data, String StoreId) {
		super(context, data);
		this.arrayList=(ArrayList<OrderList_Bean>) data;
		this.StoreId= StoreId;
		 
	}

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_stock_trade, null);
			holder.shop_Type = (TextView)convertView.findViewById(R.id.shop_Type);
			holder.shop_Receipt_Name = (TextView)convertView.findViewById(R.id.shop_Receipt_Name);
			holder.shop_Receipt_Phone = (TextView)convertView.findViewById(R.id.shop_Receipt_Phone);
			holder.shop_Receipt_Address = (TextView)convertView.findViewById(R.id.shop_Receipt_Address);
			holder.textViewMoney = (TextView)convertView.findViewById(R.id.textViewMoney);
			holder.textViewDelete   = (TextView)convertView.findViewById(R.id.textViewDelete);
			holder.textViewFix = (TextView)convertView.findViewById(R.id.textViewFix);
			holder.listView = (MyListView)convertView.findViewById(R.id.listView);
			holder.re_Shop_Type = (RelativeLayout)convertView.findViewById(R.id.re_Shop_Type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Status codes map to labels: "0" is awaiting shipment and shows the action bar (0 is
		// View.VISIBLE); "3" is shipped and "4" is received, and both hide it (8 is View.GONE).
		// Any other code sets neither the label nor the visibility, so a reused row keeps what it
		// last showed.
		if (arrayList.get(position).getStatus().equals("0")) {
			holder.shop_Type.setText("待发货");
			holder.re_Shop_Type.setVisibility(0);
		}else if (arrayList.get(position).getStatus().equals("3")) {
			holder.shop_Type.setText("已发货");
			holder.re_Shop_Type.setVisibility(8);
		}else if (arrayList.get(position).getStatus().equals("4")) {
			holder.re_Shop_Type.setVisibility(8);
			holder.shop_Type.setText("已收货");
		}
		holder.shop_Receipt_Phone.setText(arrayList.get(position).getPhone());
		holder.shop_Receipt_Name.setText(arrayList.get(position).getContact());
		holder.shop_Receipt_Address.setText(arrayList.get(position).getAddress());
		holder.textViewMoney.setText(arrayList.get(position).getAmount());
		// A new child adapter is built on every bind, so the nested product list matches the order
		// now shown even when the row view is recycled.
		holder.listView.setAdapter(new StoreStockTradeChildAdapter(context, arrayList.get(position).getChild_Beans()));
		// Final copy of the holder so the anonymous success callback can reach this row's views.
		final ViewHolder viewHolder = holder;
		// The delete button sends the order-confirm request for this position's order.
		holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				String orderId = arrayList.get(position).getId();
				map.put("orderId",orderId);
				map.put("storeId", StoreId);
				// The token is AESUtils.encode applied to orderId followed by StoreId, e.g.
				// orderId "12" and StoreId "7" encode "127"; newline characters are removed from
				// the result before it is sent.
				map.put("token", AESUtils.encode(orderId+StoreId).replaceAll("\n", ""));
				User17MyFavouriteProductDelete delete = new User17MyFavouriteProductDelete(context,  "http://service.store.example/WebService_Store.asmx/Store13OrderConfirm", map);
				delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
					
					@Override
					public void onGetDataSuccess(String tag, Object obj) {
						// The reply arrives as a list of string maps, and only its first entry is
						// read.
						List<Map<String, String>> list_ = (List<Map<String, String>>) obj;

						// Only the exact value "yes" counts as success. On success the row
						// relabels itself as shipped and hides its action bar directly, without
						// notifyDataSetChanged.
						if (list_.get(0).get("result").equals("yes")) {
							Tools.showToast(context, list_.get(0).get("result_"));
							viewHolder.re_Shop_Type.setVisibility(8);
							viewHolder.shop_Type.setText("已发货");

						} else {
							// On failure the server's result_ text is still shown, so the user
							// sees the reason.
							Tools.showToast(context, list_.get(0).get("result_"));
						}

					
					}
				});
			}
		});
		
		holder.textViewFix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TYPE_CLASS_NUMBER without the decimal flag limits input to digits, so the amount
				// cannot contain a decimal point.
				final EditText editText = new EditText(context);
				editText.setBackgroundResource(R.drawable.bg_edittext2);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER); 
				editText.setHint("请输入金额");
				// The dialog has two buttons: the positive one sends the request, and the negative
				// one has a null listener, so it just dismisses the dialog.
				new AlertDialog.Builder(context).setTitle("请输入")
						.setView(editText)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The trimmed text is sent unchanged as realPay; an empty field is
								// sent as an empty string.
								final String str_price = editText.getText().toString().trim();
								Map<String, String> map = new HashMap<String, String>();
								String orderId = arrayList.get(position).getId();
								map.put("orderId",orderId);
								map.put("storeId", StoreId);
								map.put("realPay", str_price);
								// Same token rule as the confirm request: orderId followed by
								// StoreId, encoded, with newlines removed.
								map.put("token", AESUtils.encode(orderId+StoreId).replaceAll("\n", ""));
								User17MyFavouriteProductDelete delete = new User17MyFavouriteProductDelete(context,  "http://service.store.example/WebService_Store.asmx/Store13ModifyOrderRealPay", map);
								delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
									
									@Override
									public void onGetDataSuccess(String tag, Object obj) {
										List<Map<String, String>> list_ = (List<Map<String, String>>) obj;

										if (list_.get(0).get("result").equals("yes")) {
											Tools.showToast(context, list_.get(0).get("result_"));
											// The bean keeps the entered amount, and
											// notifyDataSetChanged rebinds the rows so
											// textViewMoney shows it.
											arrayList.get(position).setAmount(str_price);
											StoreStockTradeAdapter.this.notifyDataSetChanged();
										} else {
											Tools.showToast(context, list_.get(0).get("result_"));
										}

									
									}
								});
								
							}
						}).setNegativeButton("取消", null).show();

				
			}
		});
		
		return convertView;
	}

	/**
	 * Caches one order row's views so a reused row skips the lookups.
	 */
	final class ViewHolder {
		TextView shop_Type;//待发货、已发货、已收货
		TextView shop_Receipt_Name,shop_Receipt_Phone,shop_Receipt_Address,textViewFix,textViewDelete;
		TextView textViewMoney;
		RelativeLayout re_Shop_Type;
		MyListView listView;
	}
}
