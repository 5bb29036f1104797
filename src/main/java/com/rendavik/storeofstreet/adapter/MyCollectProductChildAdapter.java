/*
 * Renders each product row of a list as a recycled view showing name, price, quantity and a
 * remotely loaded image. getView inflates the row layout only when no view is offered for reuse,
 * caches the child views in a ViewHolder kept as the view's tag, then fills them from the
 * OrderList_child_Bean at the given position. The data passed to the constructor must be an
 * ArrayList of those beans, since getView casts it that way.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.OrderList_child_Bean;

import java.util.ArrayList;
import java.util.List;

public class MyCollectProductChildAdapter extends MyBaseAdapter {

	public MyCollectProductChildAdapter(Context context, List data) {
		super(context, data);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available to recycle, so the layout is inflated and
		// its children looked up only here; reused rows get their cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_stock_trade_products, null);
			holder.shop_name=(TextView)convertView.findViewById(R.id.shop_name);
			holder.shop_price=(TextView)convertView.findViewById(R.id.shop_price);
			holder.shop_NO=(TextView)convertView.findViewById(R.id.shop_NO);
			holder.imageViewPic=(ImageView)convertView.findViewById(R.id.imageViewPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArrayList<OrderList_child_Bean> arrayList=(ArrayList<OrderList_child_Bean>)data;
		holder.shop_name.setText(arrayList.get(position).getProductName());
		holder.shop_price.setText("¥"+arrayList.get(position).getPrice());
		holder.shop_NO.setText("x"+arrayList.get(position).getQuantity());
		String string=arrayList.get(position).getProductImageUrl();
		// A leading slash is dropped so the relative path joins the fixed prefix, which already
		// ends in a slash, without doubling it: "/a/b.jpg" becomes "a/b.jpg" and is then appended
		// to the prefix.
		if (string.indexOf("/")==0) {
			string=string.substring(1);
		}
		string="http://img.shop.example/"+string;
		ImageLoader.getInstance().displayImage(string, holder.imageViewPic);
		return convertView;
	}
	
	final class ViewHolder {
		TextView shop_name,shop_price,shop_NO;
		ImageView imageViewPic;
		
	}
}
