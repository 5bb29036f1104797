/*
 * Shows WinProduct items in item_zhongjiang2 rows. Each row has the product picture, issue label,
 * name, winner, participant count and reveal time. Tapping a row opens YiyuanBuyProductDetails
 * with the item's product id and id field as extras, in the same way as ZhongjiangAdapter1. Row
 * views are cached in a ViewHolder stored in each view's tag.
 */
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
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;

import java.util.List;

public class ZhongjiangAdapter2 extends MyBaseAdapter {

	public ZhongjiangAdapter2(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the six lookups run only when no recycled view is given.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhongjiang2, null);
			holder.imageViewPic = (ImageView) convertView.findViewById(R.id.imageViewPic);
			holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			holder.textViewWinner = (TextView) convertView.findViewById(R.id.textViewWinner);
			holder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewPrice);
			holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.period = (TextView) convertView.findViewById(R.id.period);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<WinProduct> winProducts = (List<WinProduct>) data;
		// Final so the click listener below can use this position's item.
		final WinProduct winProduct = winProducts.get(position);
		// The product picture path is relative and is appended to the fixed image host prefix.
		ImageLoader.getInstance().displayImage("http://img.store.example/" + winProduct.getWinProductPic(), holder.imageViewPic);
		// The period goes inside the issue label, e.g. 15 shows "第15期".
		holder.period.setText("第" + winProduct.getPeriod() + "期");
		holder.textViewName.setText(winProduct.getWinProductName());
		holder.textViewWinner.setText(winProduct.getWinProductWinner());
		// The participant count is prefixed with "本期参与人次：" and the time with "揭晓时间：".
		holder.textViewPrice.setText("本期参与人次：" + winProduct.getUserTimes());
		holder.textViewTime.setText("揭晓时间：" + winProduct.getWinProductTime());
		// The listener is replaced on every bind, so a recycled row opens the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YiyuanBuyProductDetails.class);
				// Uses the same extras as ZhongjiangAdapter1: "productId" from getWinProductId and
				// "duobaoid" from the id field.
				intent.putExtra("productId", winProduct.getWinProductId());
				intent.putExtra("duobaoid", winProduct.id);
				context.startActivity(intent);				
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's picture view and five text views.
	 */
	final class ViewHolder {
		ImageView imageViewPic;
		TextView textViewName, textViewPrice, textViewWinner, textViewTime, period;
	}
}
