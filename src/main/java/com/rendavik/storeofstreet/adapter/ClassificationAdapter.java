/*
 * Grid of product categories whose final cell always acts as a "more" entry that opens the full
 * category screen, while every other cell shows a category's icon and name and opens that
 * category's own screen. The fields of the last element of data are never read, so that slot is
 * used only for the "more" cell.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.views.CircularImage;
import com.rendavik.storeofstreet.AllClassifiActivity;
import com.rendavik.storeofstreet.OneClassificationActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Classification;

import java.util.List;

public class ClassificationAdapter<T> extends MyBaseAdapter<T> {

	public ClassificationAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_classification, null);
			holder.textView=(TextView) convertView.findViewById(R.id.textView);
			holder.imageView=(CircularImage) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The cast assumes Classification elements; the same last-position test decides both the
		// cell's look and its click target.
		final List<Classification> list=(List<Classification>) data;
		
		// the last cell is the "more" entry
		if(position==list.size()-1){
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_more));
			holder.textView.setText(R.string.more);
		}else{
			
			// The path is trimmed and one leading slash removed before it is joined with the image
			// host, e.g. "/cat/a.png" becomes host + "cat/a.png"; an empty path loads nothing.
			String image=list.get(position).getClassifiPicUrl().trim();
			if(image.indexOf("/")==0){
				image=image.substring(1);
			}
			if(!"".equals(image)){
				ImageLoader.getInstance().displayImage("http://img.shop.example/"+image, holder.imageView);
			}
			
			holder.textView.setText(list.get(position).getClassifiName());
		}
		
		// A new listener is set on every bind so the captured position matches the cell now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				if(position==list.size()-1){
					Intent intent = new Intent(context, AllClassifiActivity.class);
					// Both click targets receive productOrStore set to "product".
					intent.putExtra("productOrStore", "product");
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, OneClassificationActivity.class);
					// The category screen receives the id and name of the tapped category.
					intent.putExtra("classifiId", list.get(position).getClassifiId());
					intent.putExtra("classifyname", list.get(position).getClassifiName());
					intent.putExtra("productOrStore", "product");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	final class ViewHolder{
		CircularImage imageView;
		TextView textView;
	}
}
