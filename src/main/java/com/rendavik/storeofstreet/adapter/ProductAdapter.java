/*
 * Shows products as rows with a picture, name, current price and struck-through old price, and
 * switches between two layout sections by product type. Pictures are decoded off-view at 180×180
 * and written back by a listener only if the row still wants that URL, because a recycled row can
 * be rebound before a load finishes. Tapping a row opens CommonProductDetailsActivity with the
 * product's name, id, current price and picture path.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import java.util.List;

/**
 * 第二分类中的产品信息及一元购中的信息
 */
public class ProductAdapter extends MyBaseAdapter {

	public ProductAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product,
					null);
			holder.imageViewProduct = (ImageView) convertView
					.findViewById(R.id.imageViewProduct);
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);
			holder.textViewNewPrice = (TextView) convertView
					.findViewById(R.id.textViewNewPrice);
			holder.textViewOldPrice = (TextView) convertView
					.findViewById(R.id.textViewOldPrice);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			holder.layout2 = convertView.findViewById(R.id.layout2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final List<Product> list = data;
		// The current price is prefixed with the money string and a space, e.g. "<money> 9.9".
		holder.textViewNewPrice.setText(context.getResources().getString(
				R.string.money)
				+ " "
				+ list.get(position).getProductNewPrice());
		holder.textViewOldPrice.setText(list.get(position).getProductOldPrice());
		// setFlags replaces the paint's flags with only the strike-through flag, which draws a
		// line through the old price.
		holder.textViewOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Type "3" shows layout1 and hides layout2. Any other type, including null, takes the
		// opposite branch, because the literal is the receiver of equals.
		if ("3".equals(list.get(position).getProductType())) {
			holder.layout2.setVisibility(View.GONE);
			holder.layout1.setVisibility(View.VISIBLE);
		} else {
			holder.layout2.setVisibility(View.VISIBLE);
			holder.layout1.setVisibility(View.GONE);
		}

		String image = list.get(position).getProductPicUrl();
		// The tag holds the full URL this row wants now. The completion listener compares against
		// it, so it must be set before the load starts.
		holder.imageViewProduct.setTag("http://img.storeapp.example/"+image);
		// Clearing the drawable removes the previous item's picture from a recycled row while the
		// new one loads, or when no load is started.
		holder.imageViewProduct.setImageDrawable(null);
		// This value is skipped as having no picture, and the view stays blank.
		if(!("?l=120&w=180").equals(image)){
			final ImageView target = holder.imageViewProduct;
			ImageSize targetSize = new ImageSize(180, 180);
			// ImageNonViewAware makes the loader decode to the given size without touching any
			// view, so the listener below has to set the bitmap itself.
			ImageAware imageAware = new ImageNonViewAware(targetSize,
					ViewScaleType.FIT_INSIDE);
			ImageLoader.getInstance().displayImage("http://img.storeapp.example/"
					+ image, imageAware, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// only apply the bitmap if the view still shows this URL
					if(target.getTag().equals(arg0)){
						target.setImageBitmap(arg2);
					}else{
						Log.d("pic_error", "图片出现错乱危机");
					}
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			
		}
		
		
		holder.textViewProductName
				.setText(list.get(position).getProductName());
		
		// The click listener is replaced on each bind and reads the item at position only when
		// tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CommonProductDetailsActivity.class);
				intent.putExtra("productName", list.get(position).getProductName());
				intent.putExtra("productId", list.get(position).getProductId());
				intent.putExtra("productPrice", list.get(position).getProductNewPrice());
				intent.putExtra("productPic", list.get(position).getProductPicUrl());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	final class ViewHolder {
		ImageView imageViewProduct;
		TextView textViewProductName;
		TextView textViewNewPrice;
		TextView textViewOldPrice;
		View layout1;
		View layout2;
	}
}
