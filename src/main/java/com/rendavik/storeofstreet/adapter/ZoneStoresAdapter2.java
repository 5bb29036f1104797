package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.VipStoreActivity;
import com.rendavik.storeofstreet.domain.ZoneStores;

import java.util.List;

/**
 * 专区的店铺列表：店铺图标和店名，点击进入店铺
 */
public class ZoneStoresAdapter2 extends MyBaseAdapter<ZoneStores> {

	public ZoneStoresAdapter2(Context context, List<ZoneStores> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zone_store, null);
		}
		final ZoneStores store = getItem(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewLogo);
		imageView.setImageResource(R.drawable.icon_street_defaultbg);
		ImageLoader.getInstance().displayImage("http://img.shop-street.example/" + store.getZoneStoresPic(), imageView);
		((TextView) convertView.findViewById(R.id.textViewStoreName)).setText(store.getZoneStoresTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VipStoreActivity.class);
				intent.putExtra("storeId", store.getZoneStoresId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
