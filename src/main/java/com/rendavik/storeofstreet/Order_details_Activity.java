/*
 * Shows one order passed in by the caller and, depending on its status code, turns the bottom
 * button into a server action. onCreateThisActivity reads the serialized OrderList_Bean and the
 * userId from the launching intent. initViews then copies the bean's fields into the text views,
 * so it relies on that bean already being read. Status "0" and "4" post a delete to two different
 * endpoints, while "3" relabels the button and posts a receipt confirmation. Each action sends
 * userId, orderId and an AES token, and closes the screen when the server answers "yes".
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.adapter.MyCollectProductChildAdapter;
import com.rendavik.storeofstreet.domain.OrderList_Bean;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_details_Activity extends BaseActivity
{
	public TextView shop_name;
	public TextView shop_tel;
	public TextView shop_address;
	public TextView textViewMoney;
	public TextView good_name;
	public TextView good_phone;
	public TextView good_address;
	public TextView order_id;
	public TextView order_date;
	public TextView textViewDelete;
	public MyListView listView;
	
	/**
	 * Order to display, read from the "shop_Arry" extra; it stays null if the intent carries no
	 * extras.
	 */
	public OrderList_Bean orderList_Bean;
	/**
	 * Id of the current user, sent with every button action and folded into its token.
	 */
	public String userId;
	private Context mContext;
	
	@Override
	public void afterViewCreated()
	{
		
	}

	@Override
	public void onCreateThisActivity()
	{
		setContentView(R.layout.activity_order_details);
		mContext = this;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			orderList_Bean = (OrderList_Bean)bundle.getSerializable("shop_Arry");
		}
		userId = getIntent().getStringExtra("userId");
	}

	@Override
	public void initData()
	{
		
	}

	@Override
	public void initViews()
	{
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_tel = (TextView) findViewById(R.id.shop_tel);
		shop_address = (TextView) findViewById(R.id.shop_address);
		textViewMoney = (TextView) findViewById(R.id.textViewMoney);
		good_name = (TextView) findViewById(R.id.good_name);
		good_phone = (TextView) findViewById(R.id.good_phone);
		good_address = (TextView) findViewById(R.id.good_address);
		order_id = (TextView) findViewById(R.id.order_id);
		order_date = (TextView) findViewById(R.id.order_date);
		textViewDelete = (TextView) findViewById(R.id.textViewDelete);
		listView = (MyListView) findViewById(R.id.listView);
		
		// Store details are filled first, then the line items go to the adapter straight from the
		// bean's child list.
		shop_name.setText(orderList_Bean.getStoreName());
		shop_tel.setText(orderList_Bean.getStorePhone());
		shop_address.setText(orderList_Bean.getStoreAddress());
		//商品列表listView
		listView.setAdapter(new MyCollectProductChildAdapter(mContext, orderList_Bean.getChild_Beans()));
		textViewMoney.setText("实付：¥" + orderList_Bean.getAmount());
		good_name.setText(orderList_Bean.getContact());
		good_phone.setText(orderList_Bean.getPhone());
		// Area and street address are joined with no separator between them.
		good_address.setText(orderList_Bean.getArea() + orderList_Bean.getAddress());
		order_id.setText("订单编号:" + orderList_Bean.getOrderNo());
		order_date.setText("订单日期:" + orderList_Bean.getStartTime());
		
		
		// Only statuses "0", "3" and "4" get a click listener; for any other status the button
		// keeps its layout text and a tap does nothing. The status is compared by calling equals
		// on the bean's value, so that value must be non-null.
		if (orderList_Bean.getStatus().equals("0"))
		{
			//删除
			textViewDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// The order id is read at click time, and the token encodes userId followed by
					// orderId (the same two values sent as plain parameters), with newlines
					// removed from the encoded text.
					String order_ID = orderList_Bean.getId();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", userId);
					params.put("orderId", order_ID);
					params.put("token", AESUtils.encode(userId + order_ID).replaceAll("\n", ""));
					// Status "0" posts to the endpoint ending in Delete1, while status "4" below
					// uses the one without that suffix; both send the same parameters and handle
					// the reply the same way.
					User17MyFavouriteProductDelete deleteProductMessage = new User17MyFavouriteProductDelete(mContext, "http://service.example/WebService_UCenter.asmx/User24MyOrderListDelete1", params);
					deleteProductMessage.setOnGetDataSuccessListener(new GetDataSuccessListener()
					{

						@Override
						public void onGetDataSuccess(String tag, Object obj)
						{
							// Only the first map of the reply is read. Its "result" decides
							// success, and its "result_" text is toasted in both cases; on "yes"
							// the activity finishes, otherwise the user stays on the page.
							List<Map<String, String>> data = (List<Map<String, String>>)obj;
							if(data.get(0).get("result").equals("yes")){
								Tools.showToast(mContext, data.get(0).get("result_"));
								finish();
							}else{
								Tools.showToast(mContext, data.get(0).get("result_"));
							}
						}
					});
				}
			});
		}else
		if (orderList_Bean.getStatus().equals("3"))
		{
			//确认收货
			textViewDelete.setText("确认收货");
			// For status "3" the same request shape goes to the confirm endpoint instead of a
			// delete one.
			textViewDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String order_ID = orderList_Bean.getId();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", userId);
					params.put("orderId", order_ID);
					params.put("token", AESUtils.encode(userId + order_ID).replaceAll("\n", ""));
					User17MyFavouriteProductDelete deleteProductMessage = new User17MyFavouriteProductDelete(mContext, "http://service.example/WebService_UCenter.asmx/User24MyOrderConfirm", params);
					deleteProductMessage.setOnGetDataSuccessListener(new GetDataSuccessListener()
					{

						@Override
						public void onGetDataSuccess(String tag, Object obj)
						{
							List<Map<String, String>> data = (List<Map<String, String>>)obj;
							if(data.get(0).get("result").equals("yes")){
								Tools.showToast(mContext, data.get(0).get("result_"));
								finish();
							}else{
								Tools.showToast(mContext, data.get(0).get("result_"));
							}
						}
					});
				}
			});
		}else
		if (orderList_Bean.getStatus().equals("4"))
		{
			//删除
			textViewDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String order_ID = orderList_Bean.getId();
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", userId);
					params.put("orderId", order_ID);
					params.put("token", AESUtils.encode(userId + order_ID).replaceAll("\n", ""));
					User17MyFavouriteProductDelete deleteProductMessage = new User17MyFavouriteProductDelete(mContext, "http://service.example/WebService_UCenter.asmx/User24MyOrderListDelete", params);
					deleteProductMessage.setOnGetDataSuccessListener(new GetDataSuccessListener()
					{

						@Override
						public void onGetDataSuccess(String tag, Object obj)
						{
							List<Map<String, String>> data = (List<Map<String, String>>)obj;
							if(data.get(0).get("result").equals("yes")){
								Tools.showToast(mContext, data.get(0).get("result_"));
								finish();
							}else{
								Tools.showToast(mContext, data.get(0).get("result_"));
							}
						}
					});
				}
			});
		}
		
	}
	
	/**
	 * Takes a View so it can serve as a layout onClick handler; it just closes the screen without
	 * setting a result.
	 */
	public void back(View v){
		finish();
	}
}
