/*
 * Shows WinProduct items in item_zhongjiang1 rows with the product picture, name and winner.
 * Tapping a row opens YiyuanBuyProductDetails for that item. The item's product id and its id
 * field are passed as intent extras.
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

public class ZhongjiangAdapter1 extends MyBaseAdapter {

	public ZhongjiangAdapter1(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views cached; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhongjiang1, null);
			holder.imageViewPic = (ImageView) convertView.findViewById(R.id.imageViewPic);
			holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			holder.textViewWinner = (TextView) convertView.findViewById(R.id.textViewWinner);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<WinProduct> winProducts = (List<WinProduct>) data;
		// Final so the click listener captures the item of this bind. Because the listener is set
		// again on every bind, a recycled row opens the item it now shows.
		final WinProduct winProduct = winProducts.get(position);
		// The product picture path is relative and is appended to the fixed image host prefix.
		ImageLoader.getInstance().displayImage("http://img.store.example/" + winProduct.getWinProductPic(), holder.imageViewPic);
		holder.textViewName.setText(winProduct.getWinProductName());
		holder.textViewWinner.setText(winProduct.getWinProductWinner());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YiyuanBuyProductDetails.class);
				// Two extras are passed: "productId" from getWinProductId and "duobaoid" from the
				// item's id field.
				intent.putExtra("productId", winProduct.getWinProductId());
				intent.putExtra("duobaoid", winProduct.id);
				context.startActivity(intent);				
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's picture view and two text views.
	 */
	final class ViewHolder {
		ImageView imageViewPic;
		TextView textViewName, textViewWinner;
	}
}
