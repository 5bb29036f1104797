/*
 * Builds the promotion cells for the first page. Each cell is inflated once, its image height is
 * forced to itemH, and its holder is cached in the view tag. On every bind the picture path is
 * appended to a fixed image host and loaded. A click listener then opens an activity chosen by the
 * entry's type code, passing the entry's id, type and name as extras.
 */
package com.rendavik.storeofstreet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.FirstPageSales;
import com.rendavik.storeofstreet.second.SalesProductsActivity;
import com.rendavik.storeofstreet.second.YiyuanBuyActivity;
import com.rendavik.storeofstreet.second.ZoneStoresActivity;
import com.rendavik.storeofstreet.second.ZoneStoresActivity2;

import java.util.List;

/**
 * 首页的促销信息适配器
 *
 */
public class FirstPageSalesAdapter extends MyBaseAdapter {

	//每个Sales项的高和宽
	int itemH,itemW;

	/**
	 * itemH is applied as the image height of every inflated cell.
	 */
	public FirstPageSalesAdapter(Context context, List data,int itemW,int itemH) {
		super(context, data);
		this.itemH = itemH;
		this.itemW = itemW;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		//第一次添加或是需要添加的数据比第一次较多;
		if (convertView == null) {
			holder = new ViewHolder();

			// 自定义item的样式
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_first_page_sales, null);
			holder.imageViewSalesPic = (ImageView) convertView.findViewById(R.id.img);
			//重置高度
			ViewGroup.LayoutParams params = holder.imageViewSalesPic.getLayoutParams();
			// The height is set only when a cell is first inflated; recycled cells keep it, so all
			// cells share the same image height.
			params.height = itemH;
			holder.imageViewSalesPic.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element of data must be a FirstPageSales, or this cast throws ClassCastException.
		FirstPageSales firstPageSales = (FirstPageSales) data.get(position);

		//加载图片
		ImageLoader.getInstance().displayImage("http://img.shop-street.example/" + firstPageSales.getSalesPic(), holder.imageViewSalesPic);

		// These final locals are captured by the listener below. A new listener is set on each
		// bind, so a recycled cell always opens the entry it currently shows.
		final String id = firstPageSales.getSalesId();
		final String type = firstPageSales.getSalesType();
		final String name = firstPageSales.getSalesName();

		//点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Codes 1 and 5 both open SalesProductsActivity, 2 opens ZoneStoresActivity2, 3
				// opens ZoneStoresActivity and 4 opens YiyuanBuyActivity; the code is matched as a
				// string.
				Intent intent = new Intent();
				//设置要跳转的界面
				if("1".equals(type))
					intent.setClass(context, SalesProductsActivity.class);//通用
				else if("2".equals(type))
					intent.setClass(context, ZoneStoresActivity2.class);//超值
				else if("3".equals(type))
					intent.setClass(context, ZoneStoresActivity.class);//实惠
				else if("4".equals(type))
					intent.setClass(context, YiyuanBuyActivity.class);//一元领
				else if("5".equals(type))
					intent.setClass(context, SalesProductsActivity.class);//按折扣
				//加参数
				intent.putExtra("id", id);
				// The type code that picked the screen is also passed on, so the target receives
				// it alongside the id and name.
				intent.putExtra("type", type);
				intent.putExtra("name", name);
				//启动
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	final class ViewHolder {
		ImageView imageViewSalesPic;
	}
}
