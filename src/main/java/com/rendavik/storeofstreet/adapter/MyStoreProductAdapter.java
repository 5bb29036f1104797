/*
 * Lists the store's own products with picture, name, price, description and delete and fix
 * buttons. Both buttons share one listener supplied from outside and carry their row's Product as
 * the view tag, so the listener finds the tapped item with getTag(). Pictures load into a non-view
 * target at up to 180x180 and are set only if the row still wants the same URL. This keeps a
 * recycled row from showing a late image of another product.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Product;

import java.util.List;

public class MyStoreProductAdapter extends MyBaseAdapter {
	/**
	 * Attached to the buttons only when a row is inflated, so setOnclickListener must be called
	 * before the list first draws; a later change does not reach rows already created.
	 */
	private View.OnClickListener onclickListener;
	/**
	 * The same list object the base adapter holds, typed as Product.
	 */
	List<Product> list;
	String userId;
	public MyStoreProductAdapter(Context context, List data, String userId) {
		super(context, data);
		list = data;
		this.userId = userId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mystore_product, null);
			holder.imageViewProductPic = (ImageView) convertView
					.findViewById(R.id.imageViewProductPic);
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);
			holder.textViewProductPrice = (TextView) convertView
					.findViewById(R.id.textViewProductPrice);
			holder.textViewProductInstruction = (TextView) convertView
					.findViewById(R.id.textViewProductInstruction);
			holder.textViewDelete = (TextView) convertView
					.findViewById(R.id.textViewDelete);
			holder.textViewFix= (TextView) convertView
					.findViewById(R.id.textViewFix);
			holder.textViewDelete.setOnClickListener(onclickListener);
			holder.textViewFix.setOnClickListener(onclickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//判断商品是否需要修改
		if(list.get(position).getProductType().equals("2")||list.get(position).getProductType().equals("4")){
			// Fix shows only for product type "2" or "4" and is GONE otherwise; equals is called
			// on the type, so it must not be null.
			holder.textViewFix.setVisibility(View.VISIBLE);
		}else{
			holder.textViewFix.setVisibility(View.GONE);
		}
		// 用标签防止复用的条目显示错乱的图片
		holder.imageViewProductPic.setTag(list.get(position).getProductPicUrl());
		// The tag set just above holds the URL this row wants now; rebinding a recycled row
		// replaces it.
		final ImageView target=holder.imageViewProductPic;
		// The loader decodes to fit inside 180 by 180 without touching the ImageView; the listener
		// below decides whether the bitmap is used.
		ImageNonViewAware imageAware = new ImageNonViewAware(new ImageSize(180,180), ViewScaleType.FIT_INSIDE);
		ImageLoader.getInstance().displayImage(list.get(position).getProductPicUrl(), imageAware,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1,Bitmap arg2) {
				// Example: a row bound to product A is rebound to B before A's picture arrives;
				// the callback for A finds tag B, drops the bitmap and logs.
				if(target.getTag().equals(arg0))
					target.setImageBitmap(arg2);
				else
					Log.d("pic_error", "图片出现错乱危机");
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
		holder.textViewProductName.setText(list.get(position).getProductName());
		holder.textViewProductPrice.setText("¥"+list.get(position).getProductNewPrice());
		holder.textViewProductInstruction.setText(list.get(position).getProductInstruction());
		// The whole Product is the tag so the shared listener can act on the tapped item.
		holder.textViewDelete.setTag(list.get( position));
		holder.textViewFix.setTag(list.get( position));
		return convertView;
	}
	
	public View.OnClickListener getOnclickListener() {
		return onclickListener;
	}
	public void setOnclickListener(View.OnClickListener onclickListener) {
		this.onclickListener = onclickListener;
	}
	final class ViewHolder {
		ImageView imageViewProductPic;
		TextView textViewProductName;
		TextView textViewProductPrice;
		TextView textViewProductInstruction;
		TextView textViewDelete;
		TextView textViewFix;
	}


}
