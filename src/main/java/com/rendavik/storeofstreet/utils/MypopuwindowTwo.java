/*
 * Shows a two-column category picker in a white popup two thirds of the screen tall. A left-row
 * tap marks that row checked and reports it as "classify"/"left", but the popup stays open.
 * setSecondListViewData can then fill the right column, where a tap reports "classify"/"right" and
 * closes the popup. Showing the popup dims the Activity and dismissing it restores full opacity,
 * so the context must be an Activity.
 */
package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.MySelectAdapter;
import com.rendavik.storeofstreet.adapter.MySelectAdapter2;
import com.rendavik.storeofstreet.interf.ItemClick;

import java.util.List;
import java.util.Map;

public class MypopuwindowTwo extends PopupWindow {
	private ListView lv_popu_left_listview,lv_popu_right_listview;
	MySelectAdapter adapter;
	MySelectAdapter2 adapter1;

	private View rootView;

	@SuppressWarnings("deprecation")
	public <T> MypopuwindowTwo (final Context context, final List<Map<String, String>> maps) {
		super(context);
		setWidth(LayoutParams.MATCH_PARENT);
		//调整大小
		WindowManager wm = ((Activity)context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Example: a 1920-pixel-tall display gives a 1279-pixel popup.
		setHeight((int)(height*0.6666));
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.PopupWindowAnimation);

		rootView = LayoutInflater.from(context).inflate(R.layout.popu_double_listview, null);
		lv_popu_left_listview = (ListView) rootView.findViewById(R.id.lv_popu_left_listview);
		lv_popu_right_listview = (ListView) rootView.findViewById(R.id.lv_popu_right_listview);
		// The right column stays hidden until setSecondListViewData gets a non-empty list.
		lv_popu_right_listview.setVisibility(View.INVISIBLE);


		//设置第一个listview数据
		adapter = new MySelectAdapter(maps);
		lv_popu_left_listview.setAdapter(adapter);
		lv_popu_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Keeps exactly the tapped row checked in the caller's maps before the adapter
				// redraws.
				for(int i=0; i < maps.size(); i++) {
					if(position == i) {
						maps.get(i).put("checked", "1");
					}else {
						maps.get(i).put("checked", "0");
					}
				}
				adapter.notifyDataSetChanged();
				// Unlike the right list, a left tap does not dismiss, so the listener can load the
				// second level into this same popup.
				itemClick.click(position, maps.get(position).get("name"), maps.get(position).get("id"), "classify", "left");
			}
		});
		
		setContentView(rootView);

		// Resets the Activity to full opacity, matching the 0.7 set in showAsDropDown.
		setOnDismissListener(new OnDismissListener() {

			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				MyUtils.backgroundAlpha((Activity) context,1f);
			}

		});
	}
	


	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {

		// Dims the Activity only after the popup is on screen.
		super.showAsDropDown(anchor, xoff, yoff);
		// 设置窗口的透明度
		MyUtils.backgroundAlpha((Activity)(anchor.getContext()),0.7f);
	}



	/**
	 * Each call installs a new MySelectAdapter2 and a new click listener bound to this maps. An
	 * empty list hides the column and leaves the previous adapter in place.
	 */
	public void setSecondListViewData(Context context, final List<Map<String, String>> maps) {
		if(maps.size() > 0) {
			lv_popu_right_listview.setVisibility(View.VISIBLE);
			//设置第二个listview数据
			adapter1 = new MySelectAdapter2 (maps, true);
			lv_popu_right_listview.setAdapter(adapter1);
			lv_popu_right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					for(int i=0; i < maps.size(); i++) {
						if(position == i) {
							maps.get(i).put("checked", "1");
						}else {
							maps.get(i).put("checked", "0");
						}
					}
					adapter1.notifyDataSetChanged();
					// itemClick must already be set, because both columns call it directly.
					itemClick.click(position, maps.get(position).get("name"), maps.get(position).get("id"), "classify", "right");
					dismiss();
				}
			});
		}else {
			lv_popu_right_listview.setVisibility(View.INVISIBLE);
		}


	}
	private ItemClick itemClick;
	public void setOnPopItemClickListener(ItemClick itemClick) {
		this.itemClick = itemClick;
	}
}
