/*
 * Lists one-yuan draw products with a picture, name, total required entries, a progress bar of
 * entries sold and a buy button. getView loads the picture off-view and applies it only if the row
 * still expects that URL, computes the progress percentage and hides the buy button for opened
 * draws. A row click opens the product details, and the buy button goes through one shared
 * listener that sends users without a saved id to login and otherwise passes the item as JSON to
 * the purchase screen.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.LoginActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.YiyuanBuyAtOnce;
import com.rendavik.storeofstreet.domain.WinProduct;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class DuoBaoAdapter extends MyBaseAdapter {

	public DuoBaoAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_duobao, null);

			holder.imageViewProduct = (ImageView) convertView
					.findViewById(R.id.imageViewProduct);
	
			holder.textViewProductName = (TextView) convertView
					.findViewById(R.id.textViewProductName);

			holder.textViewBuy = (TextView) convertView
					.findViewById(R.id.textViewBuy);

			holder.totaltimes = (TextView) convertView.findViewById(R.id.totaltimes);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The base adapter's data is read as WinProduct items.
		final List<WinProduct> s = this.data;
		final WinProduct winProduct = s.get(position);
		String image = winProduct.getWinProductPic();
		// Strips a leading slash so the joined URL has a single slash after the host prefix.
		if (image.indexOf("/") == 0) {
			image = image.substring(1);
		}

				// the tag guards against a recycled view receiving another row's image
				holder.imageViewProduct.setTag("http://img.shopstreet.example/" + image);
				final ImageView target =holder.imageViewProduct;
				// ImageNonViewAware decodes a bitmap fitted inside 180×180 without binding the
				// loader to the ImageView, which leaves the decision to apply it to the callback
				// below.
				ImageNonViewAware imageAware = new ImageNonViewAware(new ImageSize(180, 180), ViewScaleType.FIT_INSIDE);
				ImageLoader.getInstance().displayImage("http://img.shopstreet.example/" + image, imageAware, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					
						 
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						// A bitmap that arrives after the view has been rebound to another URL is
						// logged and dropped.
						if (target.getTag().equals(imageUri)) {
							target.setImageBitmap(loadedImage);
						}else {
							Log.d("pic_error", "图片出现错乱危机");
						}
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
						
					}
				});
	
		holder.textViewProductName.setText(winProduct.getWinProductName());
		holder.totaltimes.setText("总需人次：" + winProduct.getTotalTimes());
		String totaltimes = winProduct.getTotalTimes();
		String lastNum = winProduct.getRemainTimes();
		String isOpen = winProduct.getIsOpen();
		// Percent sold = (total − remaining) × 100 / total, rounded HALF_DOWN to a whole number:
		// total 50, remaining 13 gives 74; total 8, remaining 3 gives 62.5, shown as 62. A total
		// of "0" makes divide throw ArithmeticException.
		String progress = new BigDecimal(totaltimes)
				.subtract(new BigDecimal(lastNum))
				.multiply(new BigDecimal(100))
				.divide(new BigDecimal(totaltimes), 0, RoundingMode.HALF_DOWN)
				.toString();
		holder.progressBar.setProgress(Integer.parseInt("".equals(progress)?"0":progress));
		// An isOpen of "1" hides the buy button; INVISIBLE keeps its space so the row layout does
		// not shift.
		if ("1".equals(isOpen)) {
			holder.textViewBuy.setVisibility(View.INVISIBLE);
		} else {
			holder.textViewBuy.setVisibility(View.VISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Details receive the product id and the draw record's id as separate extras.
				Intent intent = new Intent(context,
						YiyuanBuyProductDetails.class);
				intent.putExtra("productId", winProduct.getWinProductId());
				intent.putExtra("duobaoid", winProduct.id);
				context.startActivity(intent);

			}
		});
		// The tag carries this row's item to the shared buy listener.
		holder.textViewBuy.setTag(winProduct);
		holder.textViewBuy.setOnClickListener(onclickListener);

		return convertView;
	}

	/**
	 * One listener serves every buy button and reads the item from the tag. With no saved user id
	 * in the "userinfo" preferences, the login screen opens; otherwise the item is serialized with
	 * fastjson and passed as the "data" extra.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String id = PreferenceHelper.readString(context, "userinfo",
					"userid", "");
			if (id==null||id.equals("")) {
				Tools.startActivity(context, LoginActivity.class);
			}else {
				Intent intent = new Intent(context, YiyuanBuyAtOnce.class);
				intent.putExtra("data", JSON.toJSONString(v.getTag()));
				context.startActivity(intent);
			}
			
		}
	};

	final class ViewHolder {
		ImageView imageViewProduct;
		TextView textViewProductName;
		TextView totaltimes;
		TextView textViewBuy;
		ProgressBar progressBar;
	}

}
