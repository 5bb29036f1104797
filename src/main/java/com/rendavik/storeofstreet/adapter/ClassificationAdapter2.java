/*
 * Binds a list of category names whose behaviour depends on an integer mode passed in as object:
 * mode 1 hides the arrow, and any nonzero mode makes rows clickable, reporting "name_id" to the
 * registered ViewClickListener. Categories flagged as checked get a light grey background so the
 * current selection stands out.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.app.interf.ViewClickListener;
import com.rendavik.storeofstreet.AllClassifiActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Classification;

import java.util.List;

public class ClassificationAdapter2 extends MyBaseAdapter {

	public ClassificationAdapter2(Context context, List data,Object object) {
		super(context, data,object);
	}

	public void setData(List data) {
		// Only the list reference is replaced; notifyDataSetChanged is not called here.
		this.data = data;
		
	}
	/**
	 * Set through setOnItemClickListener; with a nonzero mode it must be set before any row is
	 * clicked.
	 */
	private ViewClickListener viewClickListener;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_classification2, null);
			holder.imageViewArrow=(ImageView) convertView.findViewById(R.id.imageViewArrow);
			holder.textViewClassifiName=(TextView) convertView.findViewById(R.id.textViewClassifiName);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// object must be an Integer; any other type throws ClassCastException when it is unboxed.
		int tag=(int) object;
		if(1==tag){
			holder.imageViewArrow.setVisibility(View.INVISIBLE);
		}
		final List<Classification> list_classifi=(List<Classification>) data;
		holder.textViewClassifiName.setText(list_classifi.get(position).getClassifiName());
		// The background is set in both cases on every bind so recycled rows lose an old
		// highlight.
		if(list_classifi.get(position).isChecked){
			convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		if((int)object!=0){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String classifiId=list_classifi.get(position).getClassifiId();
					// Name and id are joined with an underscore, e.g. name Shoes and id 12 give
					// "Shoes_12"; the second argument is always null.
					viewClickListener.onViewClick(list_classifi.get(position).getClassifiName()+"_"+classifiId, null);
				}
			});
		}
		

		return convertView;
	}
	
	final class ViewHolder{
		ImageView imageViewArrow;
		TextView textViewClassifiName;
	}

	/**
	 * Takes the activity itself, which must implement ViewClickListener for this assignment to
	 * compile.
	 */
	public void setOnItemClickListener(AllClassifiActivity allClassifiActivity) {
		this.viewClickListener=allClassifiActivity;
	}

}
