/*
 * Lists products with picture, name and a ¥-prefixed price, and turns a tap into a pick. The
 * chosen product's id, name, price and picture URL are written under the userinfo preferences and
 * the hosting activity is finished, so the choice is passed on through those keys rather than an
 * Intent result.
 */
package com.rendavik.storeofstreet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Product;

import java.util.List;

public class MyProductAdapter extends MyBaseAdapter {
	public MyProductAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_already_product, null);
			holder.imageViewProductPic = (ImageView) convertView
					.findViewById(R.id.imageViewProductPic);
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);
			holder.textViewProductPrice = (TextView) convertView
					.findViewById(R.id.textViewProductPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unchecked view of the base adapter's raw data; items must be Product or the getters
		// below throw ClassCastException.
		final List<Product> list = data;
		ImageLoader.getInstance().displayImage(list.get(position).getProductPicUrl(), holder.imageViewProductPic);
		holder.textViewProductName.setText(list.get(position).getProductName());
		// The price is shown as stored, with no formatting, e.g. "25.00" becomes ¥25.00.
		holder.textViewProductPrice.setText("¥"+list.get(position).getProductNewPrice());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// All four keys are written before the activity is finished, so they are already
				// stored when it closes.
				PreferenceHelper.write(context, "userinfo", "Product_Id", list.get(position).getProductId());
				PreferenceHelper.write(context, "userinfo", "Product_Title", list.get(position).getProductName());
				PreferenceHelper.write(context, "userinfo", "Product_Price", list.get(position).getProductNewPrice());
				PreferenceHelper.write(context, "userinfo", "Product_PicUrl", list.get(position).getProductPicUrl());
				// The adapter must be built with an Activity as its context; any other Context
				// makes this cast throw.
				Activity activity = (Activity) context; 
				activity.finish();
			}
		});
		return convertView;
	}
	
	final class ViewHolder {
		ImageView imageViewProductPic;
		TextView textViewProductName;
		TextView textViewProductPrice;
	}
}
