/*
 * Lists a store's bookings with a product picture, contact, product name, price, end time and
 * phone, plus an accept button whose state follows the booking's status. Rows are recycled through
 * a ViewHolder in the view tag, so the button's label, background and listener are set in both
 * status branches. Accepting builds a map of orderId, storeId and token, and hands it together
 * with the button to Store12ConfirmSubscribe.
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
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.StoreSubscribe_Bean;
import com.rendavik.storeofstreet.internet.Store12ConfirmSubscribe;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDateAdapter extends MyBaseAdapter {

	public StoreDateAdapter(Context context, List data) {
		super(context, data);
	}

	/**
	 * setBackground exists only from API 16 onward, which is why the lint check is suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_date_of_store, null);
			holder.imageViewPic = (ImageView) convertView
					.findViewById(R.id.imageViewPic);
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);
			holder.textViewProductInstruction = (TextView) convertView
					.findViewById(R.id.textViewProductInstruction);
			holder.textViewProductPrice = (TextView) convertView
					.findViewById(R.id.textViewProductPrice);
			holder.textViewTime = (TextView) convertView
					.findViewById(R.id.textViewTime);
			holder.textViewTel = (TextView) convertView
					.findViewById(R.id.textViewTel);
			holder.textViewAgreeDate = (TextView) convertView
					.findViewById(R.id.textViewAgreeDate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final List<StoreSubscribe_Bean> list = data;
		ImageLoader.getInstance().displayImage(
				"http://img.sample-mall.example/"
						+ list.get(position).getProductImageUrl(),
				holder.imageViewPic);
		// The name field shows the contact, and the instruction field shows the product name.
		holder.textViewProductName.setText(list.get(position).getContact());
		holder.textViewProductInstruction.setText(list.get(position)
				.getProductName());
		holder.textViewProductPrice.setText(list.get(position).getPrice());
		holder.textViewTime.setText(list.get(position).getEndTime());
		holder.textViewTel.setText(list.get(position).getPhone());
		holder.textViewTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Only status "0" offers acceptance; any other value shows the grey already-accepted
		// state.
		if (list.get(position).getStatus().equals("0")) {
			holder.textViewAgreeDate.setText("同意预约");
			holder.textViewAgreeDate.setBackground(context.getResources()
					.getDrawable(R.drawable.bg_button));
			// holder is assigned in two branches, so it is not effectively final and cannot be
			// captured by the anonymous listener; this final copy can, and it ties the request to
			// this row's button.
			final ViewHolder holderCopy = holder;
			holder.textViewAgreeDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					// The ids are read at tap time from the list at this position. The token is
					// the AES encoding of orderId followed by storeId, with newlines removed
					// before sending.
					String orderId = list.get(position).getId();
					String storeId = list.get(position).getStoreId();
					map.put("orderId", list.get(position).getId());
					map.put("storeId", list.get(position).getStoreId());
					map.put("token",
							AESUtils.encode(orderId+storeId).replaceAll("\n", ""));
					new Store12ConfirmSubscribe(
							context,
							"http://service.sample-mall.example/WebService_Store.asmx/Store12ConfirmSubscribe",
							map, holderCopy.textViewAgreeDate);
				}
			});
		} else {
			holder.textViewAgreeDate.setText("已同意");
			holder.textViewAgreeDate.setBackground(context.getResources()
					.getDrawable(R.drawable.bg_button_grey));
			// Clearing the listener stops a recycled row from keeping the accept action left by a
			// previous pending booking.
			holder.textViewAgreeDate.setOnClickListener(null);
		}
		return convertView;
	}

	final class ViewHolder {
		ImageView imageViewPic;
		TextView textViewProductName;
		TextView textViewProductInstruction;
		TextView textViewProductPrice;
		TextView textViewTime;
		TextView textViewTel;
		TextView textViewAgreeDate;
	}
}
