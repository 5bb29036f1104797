/*
 * Shows a one-level pick list in a full-width popup. The caller's list of maps feeds a
 * MySelectAdapter. A tap marks that row as the only checked row, reports it to the ItemClick
 * listener with the given type, and then closes the popup.
 */
package com.rendavik.storeofstreet.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MySelectAdapter;
import com.rendavik.storeofstreet.interf.ItemClick;

import java.util.List;
import java.util.Map;

//单个listview
public class MyPopuwindow extends PopupWindow {
	private ListView lv_popu_one_listview;
	MySelectAdapter adapter;
	private View rootView;

	public MyPopuwindow (Context context, final List<Map<String, String>> maps, final String type) {
		super(context);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Translucent black background, alpha 0xb0, behind the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.PopupWindowAnimation);

		rootView = LayoutInflater.from(context).inflate(R.layout.popu_one_listview, null);
		lv_popu_one_listview = (ListView) rootView.findViewById(R.id.lv_popu_one_listview);

		//设置第一个listview数据
		adapter = new MySelectAdapter(maps);
		lv_popu_one_listview.setAdapter(adapter);
		lv_popu_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The checked flags are written straight into the caller's maps, so a list reused
				// for a later popup keeps this selection.
				for(int i=0;i < maps.size(); i++) {
					if(position == i) {
						maps.get(i).put("checked", "1");
					}else {
						maps.get(i).put("checked", "0");
					}
				}
				// setOnPopItemClickListener must be called before the first tap; the last argument
				// is empty because this popup has only one level.
				itemClick.click(position, maps.get(position).get("name"), maps.get(position).get("id"), type, "");	
				dismiss();
			}
		});
		
		setContentView(rootView);
	}
	
	private ItemClick itemClick;
	public void setOnPopItemClickListener(ItemClick itemClick) {
		this.itemClick = itemClick;
	}

}
