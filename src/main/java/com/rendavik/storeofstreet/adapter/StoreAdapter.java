/*
 * Lists stores with a picture, name, address, and an optional distance and phone number. Each row
 * has two entry points: a look-into button that opens StreetActivity for that store, and a row
 * click that passes the store id to the ViewClickListener given to the constructor. Rows are
 * recycled through a ViewHolder in the view tag, so every bind resets the picture, visibilities
 * and click listeners for the current store. Tapping the phone number starts a dialer intent; the
 * phone and distance views are hidden when their values are null or empty.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.ViewClickListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.StreetActivity;
import com.rendavik.storeofstreet.domain.StoreInfo;

import java.util.List;

public class StoreAdapter extends MyBaseAdapter {
	
	ViewClickListener viewClickListener;
	
	public StoreAdapter(Context context, List data, ViewClickListener viewClickListener) {
		super(context, data);
		this.viewClickListener = viewClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.imageViewLookInto = (ImageView) convertView.findViewById(R.id.imageViewLookInto);
			holder.textViewStoreName = (TextView) convertView.findViewById(R.id.textViewStoreName);
			holder.textViewStoreTelNumber = (TextView) convertView.findViewById(R.id.textViewStoreTelNumber);
			holder.textViewStorePlace = (TextView) convertView.findViewById(R.id.textViewStorePlace);
			holder.textViewDistance = (TextView) convertView.findViewById(R.id.textViewDistance);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		List<StoreInfo> list_store = data;
		String image = list_store.get(position).getStorePicUrl();
		// The default background is set before any load, so a recycled row never shows the
		// previous store's picture, and it stays when the load below is skipped.
		holder.imageView.setImageBitmap(Tools.readBitMap(context, R.drawable.icon_street_defaultbg));
		// Only this exact query string and the empty string skip the network load.
		if (!"?l=120&w=180".equals(image) &&
				!"".equals(image)) {
			ImageLoader.getInstance().displayImage("http://img.sample-mall.example/" + image, holder.imageView);
		}
		
		StoreInfo info = list_store.get(position);
		
		holder.textViewStoreName.setText(info.getStoreName());
		holder.textViewStorePlace.setText(info.getStoreAddress());
		//如果距离为空或者为空字符串则隐藏距离显示控件
		if (info.getStoreDistance() != null && !info.getStoreDistance().equals("")) {
			// The distance string is trimmed, not divided: "2500" shows "2km", "12345" shows
			// "12km", and "850" shows "850m".
			if (info.getStoreDistance().length() > 3) {
				holder.textViewDistance.setText(info.getStoreDistance().substring(0, info.getStoreDistance().length()-3)+"km");
			} else {
				holder.textViewDistance.setText(info.getStoreDistance()+"m");
			}
			holder.textViewDistance.setVisibility(View.VISIBLE);
		} else {
			holder.textViewDistance.setVisibility(View.GONE);
		}
		
		//如果电话号码为空或者为空字符串则隐藏电话显示控件
		final String telNumber = info.getStoreTelNumber();
		final String storeId = info.getStoreId();
		if (telNumber != null && !telNumber.equals("")) {
			holder.textViewStoreTelNumber.setVisibility(View.VISIBLE);
			holder.textViewStoreTelNumber.setText(telNumber);
		} else {
			holder.textViewStoreTelNumber.setVisibility(View.GONE);
		}
		
		holder.textViewStoreTelNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				intent.setData(Uri.parse("tel:"+telNumber));
				context.startActivity(intent);
			}
		});
		
		final String aStoreImageId = info.getStoreImageId();
		holder.imageViewLookInto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, StreetActivity.class);
				// The store image id, not the store id, selects which store the next screen shows.
				intent.putExtra("lookOneStore", aStoreImageId);
				context.startActivity(intent);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked for null because the constructor accepts any listener, including null.
				if (viewClickListener != null) {
					viewClickListener.onViewClick(storeId, v);
				}
				
			}
		});
		return convertView;
	}
	
	final class ViewHolder{
		ImageView imageView;
		ImageView imageViewLookInto;
		TextView textViewStoreName;
		TextView textViewStorePlace;
		TextView textViewStoreTelNumber;
		TextView textViewDistance;
	}
}
