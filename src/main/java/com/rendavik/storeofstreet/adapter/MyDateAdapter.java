/*
 * Shows the user's appointments as MyDate rows with product image, name, price, time and a status
 * label, and lets each one be deleted through a remote request. getView fills a recycled row from
 * list and picks the status text and delete endpoint from the item's sure flag. A click builds a
 * request carrying userId, the order id and a token derived from both. When the first response map
 * reports "yes", the item is removed from list and notifyDataSetChanged redraws the rows. Every
 * response's "result_" text is shown as a toast.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.MyDate;
import com.rendavik.storeofstreet.internet.User17MyFavouriteProductDelete;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDateAdapter extends MyBaseAdapter {
	/**
	 * Rows are read from this list and successful deletions remove from it; the constructor fills
	 * it with the same data argument it hands to the base adapter.
	 */
	List<MyDate> list;
	/**
	 * Sent with every delete request and concatenated with the order id to build the token.
	 */
	String userId;
	public MyDateAdapter(Context context, List data,String userId) {
		super(context, data);
		this.list=data;
		this.userId=userId;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mydate, null);
			holder.imageViewPic=(ImageView)convertView.findViewById(R.id.imageViewPic);
			holder.textViewProductName=(TextView)convertView.findViewById(R.id.textViewProductName);
			holder.textViewProductInstruction=(TextView)convertView.findViewById(R.id.textViewProductInstruction);
			holder.textViewProductPrice=(TextView)convertView.findViewById(R.id.textViewProductPrice);
			holder.textViewTime=(TextView)convertView.findViewById(R.id.textViewTime);
			holder.textViewSure=(TextView)convertView.findViewById(R.id.textViewSure);
			holder.textViewDelete=(TextView)convertView.findViewById(R.id.textViewDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String str_Pic=list.get(position).getMyDateProduct().getProductPicUrl();
		ImageLoader.getInstance().displayImage(str_Pic, holder.imageViewPic);
		holder.textViewProductName.setText(list.get(position).getMyDateProduct().getProductName());
		holder.textViewProductPrice.setText("¥ "+list.get(position).getMyDateProduct().getProductNewPrice());
		holder.textViewTime.setText(list.get(position).getMyDateTime());
		// Only the exact string "1" counts as confirmed. Any other value, including an empty
		// string, takes the pending branch, which also forces the delete button visible. A null
		// flag throws here.
		if (list.get(position).getMyDateIsSure().equals("1")) {
			holder.textViewSure.setText("预约成功");
			holder.textViewSure.setBackground(context.getResources().getDrawable(R.drawable.bg_button));
			holder.textViewDelete.setText("删除预约");
			holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MyDate item=list.get(position);
					String orderId=item.getMyDateId();
					Map<String, String>map=new HashMap<String, String>();
					map.put("userID", userId);
					map.put("orderId", orderId);
					// The token is AESUtils' encoding of userId followed by orderId with any line
					// breaks removed; for userId "7" and order "42" the encoded input is "742".
					map.put("token", AESUtils.encode(userId+orderId).replaceAll("\n", ""));
					User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User23MySubscribeDelete", map);
					// Only the success callback is handled, so a request that never reports
					// success leaves the row and screen unchanged.
					delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
						
						@Override
						public void onGetDataSuccess(String arg0, Object arg1) {
							List<Map<String, String>> list_=(List<Map<String, String>>) arg1;
							// The response is read as a list of maps and only the first map's
							// "result" is checked; an empty list would throw here.
							if (list_.get(0).get("result").equals("yes")) {
								Tools.showToast(context, list_.get(0).get("result_"));
								// The item captured at click time is removed by identity rather
								// than by index, so the row clicked is the one dropped even if
								// earlier rows were removed since the view was bound.
								MyDateAdapter.this.list.remove(item);
								MyDateAdapter.this.notifyDataSetChanged();
							}else {
								Tools.showToast(context, list_.get(0).get("result_"));
							}
						}
					});
					
				}
			});
		}else {
			// Pending appointments use the same request shape and response handling, but post to
			// an endpoint whose name ends in "1".
			holder.textViewSure.setText("待确定");
			holder.textViewSure.setBackground(context.getResources().getDrawable(R.drawable.bg_button));
			holder.textViewDelete.setVisibility(View.VISIBLE);
			holder.textViewDelete.setText("删除预约");
			holder.textViewDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final MyDate item=list.get(position);
					String orderId=item.getMyDateId();
					Map<String, String>map=new HashMap<String, String>();
					map.put("userID", userId);
					map.put("orderId", orderId);
					map.put("token", AESUtils.encode(userId+orderId).replaceAll("\n", ""));
					User17MyFavouriteProductDelete delete=new User17MyFavouriteProductDelete(context, "http://service.shop.example/WebService_UCenter.asmx/User23MySubscribeDelete1", map);
					delete.setOnGetDataSuccessListener(new GetDataSuccessListener() {
						
						@Override
						public void onGetDataSuccess(String arg0, Object arg1) {
							List<Map<String, String>> list_=(List<Map<String, String>>) arg1;
							if (list_.get(0).get("result").equals("yes")) {
								Tools.showToast(context, list_.get(0).get("result_"));
								MyDateAdapter.this.list.remove(item);
								MyDateAdapter.this.notifyDataSetChanged();
							}else {
								Tools.showToast(context, list_.get(0).get("result_"));
							}
						}
					});
					
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views so findViewById runs only once per inflated row and recycled
	 * rows reuse them from the tag.
	 */
	final class ViewHolder {
	ImageView imageViewPic;
	TextView textViewProductName,textViewProductInstruction,
	textViewProductPrice,textViewSure,textViewDelete,textViewTime;
		
	}
}
