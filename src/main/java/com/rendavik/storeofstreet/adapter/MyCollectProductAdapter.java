/*
 * Shows a user's orders as list rows, one per OrderList_Bean. Each row shows the store name, a
 * status label, a nested list of child items and the amount paid. The status string decides which
 * action panel is visible and what the delete button does. Delete and confirm-receipt post userId,
 * orderId and an AESUtils-encoded token to the web service. When the reply's first map has result
 * "yes", the shared arrayList is changed and the row is redrawn. Tapping the details area opens
 * Order_details_Activity with the row's bean.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.Order_details_Activity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectProductAdapter extends MyBaseAdapter {
	/**
	 * Holds the same list object handed to the constructor, cast to ArrayList; a list of another
	 * concrete type throws ClassCastException here. Removals and status changes made through this
	 * field change that shared list.
	 */
	ArrayList<OrderList_Bean> arrayList;
	/**
	 * Goes into every request map, into each token, and into the details intent.
	 */
	String userId;
	public MyCollectProductAdapter(Context context, List data,String userId) {
		super(context, data);
		arrayList = (ArrayList<OrderList_Bean>) data;
		this.userId=userId;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so the holder is built only when a fresh view is inflated; otherwise
		// it is read back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_product, null);
			holder.shop_Name=(TextView)convertView.findViewById(R.id.shop_Name);
			holder.shop_Type=(TextView)convertView.findViewById(R.id.shop_Type);
			holder.textViewDelete=(TextView)convertView.findViewById(R.id.textViewDelete);
			holder.textViewFix=(TextView)convertView.findViewById(R.id.textViewFix);
			holder.textViewAppraise=(TextView)convertView.findViewById(R.id.textViewAppraise);
			holder.textViewMoney=(TextView)convertView.findViewById(R.id.textViewMoney);
			holder.listView=(MyListView)convertView.findViewById(R.id.listView);
			holder.re_Shop_Type=(LinearLayout)convertView.findViewById(R.id.re_Shop_Type);
			holder.re_Shop_Delete=(LinearLayout)convertView.findViewById(R.id.re_Shop_Delete);
			holder.order_details=(LinearLayout)convertView.findViewById(R.id.order_details);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//商店名称
		holder.shop_Name.setText(arrayList.get(position).getStoreName());
		//商品订单状态
		if (arrayList.get(position).getStatus().equals("0")) {
			holder.shop_Type.setText("待发货");
					//待发货的
					holder.re_Shop_Delete.setVisibility(View.VISIBLE);
					holder.re_Shop_Type.setVisibility(View.GONE);
					//删除订单
					holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							new AlertDialog.Builder(context)  
							.setTitle("删除订单")  
							.setMessage("确定删除订单吗？")  
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// The id is looked up when the dialog is confirmed, using the
									// position captured by this getView call.
									String order_ID=arrayList.get(position).getId();
									Map<String, String>map=new HashMap<String, String>();
									map.put("userId", userId);
									map.put("orderId", order_ID);
									// Token input is userId followed by the order id; for example,
									// userId "12" and order "345" encode "12345". Newlines in the
									// encoded text are removed before sending.
									map.put("token", AESUtils.encode(userId+order_ID).replaceAll("\n",""));
									// Orders still waiting to ship post to the delete method
									// ending in Delete1, while received orders post to the one
									// without that suffix.
									User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User24MyOrderListDelete1", map);
									delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
										
										@Override
										public void onGetDataSuccess(String arg0, Object arg1) {
											List<Map<String, String>> list=(List<Map<String, String>>) arg1;
											// Only the first map of the reply is read, and its
											// "result_" text is shown as a toast whether or not
											// the result is "yes".
											if (list.get(0).get("result").equals("yes")) {
												//删除成功
												Tools.showToast(context, list.get(0).get("result_"));
												// The row is removed from the shared list first,
												// then notifyDataSetChanged redraws the list without
												// it.
												arrayList.remove(position);
												MyCollectProductAdapter.this.notifyDataSetChanged();
											}else {
												//删除失败
												Tools.showToast(context, list.get(0).get("result_"));
											}
										}
									});
								}
							}).setNegativeButton("取消", null)  
							.show();  
		
						}
					});
			
		}else if (arrayList.get(position).getStatus().equals("3")) {
			//确认收货
			holder.shop_Type.setText("已发货");
			// Status "3": the delete panel is hidden and the status panel is shown, so the user
			// can confirm receipt.
			holder.re_Shop_Delete.setVisibility(View.GONE);
			holder.re_Shop_Type.setVisibility(View.VISIBLE);
		}else if (arrayList.get(position).getStatus().equals("4")) {
			holder.shop_Type.setText("已收货");
			//不能进行评价
			holder.re_Shop_Delete.setVisibility(View.VISIBLE);
			holder.re_Shop_Type.setVisibility(View.GONE);
					// Same confirm-then-delete flow as status "0", but it posts to the other
					// delete method.
					holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							new AlertDialog.Builder(context)  
							.setTitle("删除订单")  
							.setMessage("确定删除订单吗？")  
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									String order_ID=arrayList.get(position).getId();
									Map<String, String>map=new HashMap<String, String>();
									map.put("userId", userId);
									map.put("orderId", order_ID);
									map.put("token", AESUtils.encode(userId+order_ID).replaceAll("\n",""));
									User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User24MyOrderListDelete", map);
									delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
										
										@Override
										public void onGetDataSuccess(String arg0, Object arg1) {
											List<Map<String, String>> list=(List<Map<String, String>>) arg1;
											if (list.get(0).get("result").equals("yes")) {
												//删除成功
												Tools.showToast(context, list.get(0).get("result_"));
												arrayList.remove(position);
												MyCollectProductAdapter.this.notifyDataSetChanged();
											}else {
												//删除失败
												Tools.showToast(context, list.get(0).get("result_"));
											}
										}
									});
								}
							}).setNegativeButton("取消", null)  
							.show();  
		
						}
					});
		}else {
			// For an unknown status the label is blank, both panels are shown, and the delete
			// listener is cleared so an action left from a recycled row cannot fire.
			holder.shop_Type.setText("");
			holder.re_Shop_Delete.setVisibility(View.VISIBLE);
			holder.re_Shop_Type.setVisibility(View.VISIBLE);
			holder.textViewDelete.setOnClickListener(null);
		}
		// A new child adapter is built on every bind, from the current bean's child list.
		MyCollectProductChildAdapter adapter=new MyCollectProductChildAdapter(context, arrayList.get(position).getChild_Beans());
		holder.listView.setAdapter(adapter);
		// The amount is shown after a currency prefix.
		holder.textViewMoney.setText("实付："+"¥"+arrayList.get(position).getAmount());
		// A final copy lets the confirm callback update this row's views after the reply arrives.
		final ViewHolder holder1=holder;
		//确认收货
		holder.textViewFix.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						String order_ID=arrayList.get(position).getId();
						Map<String, String>map=new HashMap<String, String>();
						map.put("userId", userId);
						map.put("orderId", order_ID);
						// The order here is reversed from the delete token: order id first, then
						// userId. With the same example this gives "34512".
						map.put("token", AESUtils.encode(order_ID+userId).replaceAll("\n",""));
						User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User24MyOrderConfirm", map);
						delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
							
							@Override
							public void onGetDataSuccess(String arg0, Object arg1) {
								List<Map<String, String>> list=(List<Map<String, String>>) arg1;
								if (list.get(0).get("result").equals("yes")) {
									//确认收货成功
									Tools.showToast(context, list.get(0).get("result_"));
									// Setting status "4" in the bean makes later rebinds take the
									// received branch. The lines that follow update the visible
									// views straight away, to match that branch.
									arrayList.get(position).setStatus("4");
									holder1.shop_Type.setText("已收货");
									holder1.re_Shop_Type.setVisibility(View.GONE);
									holder1.re_Shop_Delete.setVisibility(View.VISIBLE);
									// Installs the same delete flow that a bind with status "4"
									// would set up, so the user can delete without waiting for a
									// rebind.
									holder1.textViewDelete.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											new AlertDialog.Builder(context)  
											.setTitle("删除订单")  
											.setMessage("确定删除订单吗？")  
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													String order_ID=arrayList.get(position).getId();
													Map<String, String>map=new HashMap<String, String>();
													map.put("userId", userId);
													map.put("orderId", order_ID);
													map.put("token", AESUtils.encode(userId+order_ID).replaceAll("\n",""));
													User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User24MyOrderListDelete", map);
													delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
														
														@Override
														public void onGetDataSuccess(String arg0, Object arg1) {
															List<Map<String, String>> list=(List<Map<String, String>>) arg1;
															if (list.get(0).get("result").equals("yes")) {
																//删除成功
																Tools.showToast(context, list.get(0).get("result_"));
																arrayList.remove(position);
																MyCollectProductAdapter.this.notifyDataSetChanged();
															}else {
																//删除失败
																Tools.showToast(context, list.get(0).get("result_"));
															}
														}
													});
												}
											}).setNegativeButton("取消", null)  
											.show();  
					
										}
									});

								}else {
									//确认收货失败
									Tools.showToast(context, list.get(0).get("result_"));
								}
							}
						});
					}
				});
		
		//订单详情
		holder.order_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,Order_details_Activity.class);
				Bundle mBundle=new Bundle();
				// The whole bean travels as a Serializable extra under "shop_Arry", with userId as
				// a separate string extra.
				mBundle.putSerializable("shop_Arry", arrayList.get(position));
				intent.putExtras(mBundle);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the findViewById lookups for one row view; it is stored as that view's tag and reused
	 * when the view is recycled.
	 */
	final class ViewHolder {
		TextView shop_Name,shop_Type,textViewDelete,textViewFix,textViewAppraise,textViewMoney;
		LinearLayout re_Shop_Type,re_Shop_Delete,order_details;
		MyListView listView;
	}
}
