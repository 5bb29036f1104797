/*
 * Shows each saved search as one text row. Tapping a row runs the search again in a screen chosen
 * by its stored search type.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.OneClassificationActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.SearchHistory;
import com.rendavik.storeofstreet.second.YiyuanProductsActivity;

import java.util.List;

/**
 * 搜索界面的搜索历史记录
 */
public class SearchHistoryAdapter extends MyBaseAdapter {

	public SearchHistoryAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
			holder.textViewSearchHistory=(TextView)convertView.findViewById(R.id.textViewSearchHistory);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		List<SearchHistory> list = data;
		SearchHistory searchHistory =list.get(postion);
		// Content and type are held in final locals, so the click listener uses the values of the
		// entry bound here.
		final String content = searchHistory.getSearchContent();
		final String type = searchHistory.getSearchType();
		
		holder.textViewSearchHistory.setText(content);
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty type sends the content to YiyuanProductsActivity under "keyWords". Any
				// other type, including null since the literal is the receiver, goes to
				// OneClassificationActivity under "keywords" together with the type as
				// "productOrStore". The two extra names differ only in letter case.
				if ("".equals(type)) {
					Intent intent = new Intent(context,
							YiyuanProductsActivity.class);
					intent.putExtra("keyWords", content);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							OneClassificationActivity.class);
					intent.putExtra("keywords", content);
					intent.putExtra("productOrStore", type);
					context.startActivity(intent);
				}
			}
		});
		
		
		return convertView;
	}
	
	final class  ViewHolder {
		TextView  textViewSearchHistory;
	}
	
	
	
}
