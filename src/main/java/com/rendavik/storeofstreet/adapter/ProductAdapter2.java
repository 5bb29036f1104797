/*
 * Fills a grid of recommended products with a picture, name, store name, description, price and
 * sales label, using one of two arrangements depending on product type. Each bind first shows a
 * local placeholder bitmap, then loads the remote picture off-view at 180×180 and applies it only
 * if the cell's tag still names the same URL. Tapping a cell opens CommonProductDetailsActivity
 * with the product's id, current price and picture path.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import java.util.List;

/**
 * 一级分类中的热门推荐产品GridView列表
 */
public class ProductAdapter2 extends MyBaseAdapter {
	/**
	 * Sales-label text colour for ordinary products, resolved once in the constructor rather than
	 * on every bind.
	 */
	int color1;
	/**
	 * Sales-label text colour for type "3" products.
	 */
	int color2;
	public ProductAdapter2(Context context, List data) {
		super(context, data);
		color1=context.getResources().getColor(R.color.default_textcolor1);
		color2=context.getResources().getColor(R.color.tabSelectTextColor);
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_recommend_product, null);
			holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
			holder.textViewProductName=(TextView)convertView.findViewById(R.id.textViewProductName);
			holder.textViewProductStoreName1=(TextView)convertView.findViewById(R.id.textViewProductStoreName1);
			holder.textViewProductStoreName=(TextView)convertView.findViewById(R.id.textViewProductStoreName);
			holder.textViewProductInstruction=(TextView)convertView.findViewById(R.id.textViewProductInstruction);
			holder.textViewProductPrice=(TextView)convertView.findViewById(R.id.textViewProductPrice);
			holder.textViewProductSalesNum=(TextView)convertView.findViewById(R.id.textViewProductSalesNum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The product is kept in a final local, so the click listener opens the item bound here
		// rather than whatever later occupies this position.
		final Product product = (Product) data.get(postion);
		holder.textViewProductName.setText(product.getProductName());
		holder.textViewProductStoreName.setText(product.getProductStoreName());
		holder.textViewProductStoreName1.setText(product.getProductStoreName());
		holder.textViewProductInstruction.setText(product.getProductInstruction());
		String price = product.getProductNewPrice();
		// A price of "0" is replaced by the ask_store string, so "0" gives "<money> <ask_store>"
		// while "25" gives "<money> 25".
		holder.textViewProductPrice.setText(context.getResources().getString(R.string.money)+" "+("0".equals(price)?context.getResources().getString(R.string.ask_store):price));
		// The placeholder covers a recycled cell's old picture, and it stays if no remote load is
		// made or the load fails.
		holder.imageView.setImageBitmap(Tools.readBitMap(context,R.drawable.icon_street_defaultbg));

		String image = product.getProductPicUrl();
		// Type "3" shows the alternate store-name view, hides the price and sets the fixed label
		// "信息" in color2; other types show the price and "销量" plus the sales number in color1.
		// Here getProductType is the receiver of equals, so a null type throws
		// NullPointerException.
		if(product.getProductType().equals("3")){
			holder.textViewProductStoreName1.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden views' space, so both kinds of cell keep
			// the same layout.
			holder.textViewProductStoreName.setVisibility(View.INVISIBLE);
			holder.textViewProductPrice.setVisibility(View.INVISIBLE);
			holder.textViewProductSalesNum.setText("信息");
			holder.textViewProductSalesNum.setTextColor(color2);
		}else{
			holder.textViewProductStoreName1.setVisibility(View.INVISIBLE);
			holder.textViewProductStoreName.setVisibility(View.VISIBLE);
			holder.textViewProductPrice.setVisibility(View.VISIBLE);
			holder.textViewProductSalesNum.setText("销量"+product.getProductSalesNum());
			holder.textViewProductSalesNum.setTextColor(color1);
		}
		
		// One leading slash is dropped so it is not doubled after the host prefix, e.g.
		// "/pic/a.jpg" becomes "pic/a.jpg". Only the first slash is removed, and a null path
		// throws here.
		if(image.indexOf("/")==0){
			image = image.substring(1);
		}
		// The tag is set after the slash is stripped, so it equals exactly the URL passed to
		// displayImage, which is what the listener compares.
		holder.imageView.setTag("http://img.storeapp.example/"+image);
		if(!("?l=120&w=180").equals(image)){
			final ImageView target = holder.imageView;
			ImageSize targetSize  = new ImageSize(180, 180);
			ImageAware imageAware = new ImageNonViewAware(targetSize, ViewScaleType.FIT_INSIDE);
			ImageLoader.getInstance().displayImage("http://img.storeapp.example/"+image, imageAware, new ImageLoadingListener() {
				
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
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonProductDetailsActivity.class);
				// The product's id, price and picture path are printed to standard output before
				// the intent is filled.
				System.out.println(product.getProductId());
				System.out.println(product.getProductNewPrice());
				System.out.println(product.getProductPicUrl());
				
				intent.putExtra("productId", product.getProductId());
				intent.putExtra("productPrice", product.getProductNewPrice());
				intent.putExtra("productPic", product.getProductPicUrl());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	
	final class  ViewHolder {
		ImageView imageView;
		TextView textViewProductName;
		TextView textViewProductStoreName;
		TextView textViewProductStoreName1;
		TextView textViewProductInstruction;
		TextView textViewProductPrice;
		TextView textViewProductSalesNum;
	}
}
