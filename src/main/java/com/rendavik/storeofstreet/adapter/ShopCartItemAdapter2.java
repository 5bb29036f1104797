/*
 * Displays cart items read-only, showing each item's picture, name, quantity and price with no
 * selection or editing controls. Rows are recycled through a ViewHolder stored in the view tag,
 * and the adapter's data list is read as ShopCartItem objects on every bind.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.ShopCartItem;

import java.util.List;

public class ShopCartItemAdapter2 extends MyBaseAdapter {
	
	public ShopCartItemAdapter2(Context context, List data) {
		super(context, data);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart2, null);
			holder.imageViewProductPic = (ImageView) convertView.findViewById(R.id.imageViewProductPic);
			holder.textViewProductName = (TextView) convertView.findViewById(R.id.textViewProductName);
			holder.textViewProductCount = (TextView) convertView.findViewById(R.id.textViewProductCount);
			holder.textViewProductPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// An unchecked view of the base class list; an element that is not a ShopCartItem fails
		// with a ClassCastException when its getter is called below.
		List<ShopCartItem> list = data;
		ImageLoader.getInstance().displayImage("http://img.sample-mall.example/" + list.get(position).getShopCartItemProductPicUrl(), holder.imageViewProductPic);
		holder.textViewProductName.setText(list.get(position).getShopCartItemProductName());
		// The quantity is shown exactly as the string stored on the item.
		final String count = list.get(position).getShopCartItemProductQuantity();
		holder.textViewProductCount.setText(count);
		holder.textViewProductPrice.setText(list.get(position).getShopCartItemProductPrice());
		return convertView;
	}
	
	final class ViewHolder{
		ImageView imageViewProductPic;
		TextView textViewProductName;
		TextView textViewProductCount;
		TextView textViewProductPrice;
	}
}
