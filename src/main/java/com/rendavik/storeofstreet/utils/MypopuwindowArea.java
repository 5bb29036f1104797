/*
 * Shows a two-column area picker in a popup two thirds of the screen tall. The left list comes
 * from maps. Tapping row 0 fills and shows the right list from maps2 through
 * setSecondListViewData. Any other left row closes the popup and reports itself with the
 * constructor's type. A tap in the right list reports with type "area" and side "right". Showing
 * the popup dims the Activity and dismissing it restores full opacity, so the context passed in
 * must be an Activity.
 */
package com.rendavik.storeofstreet.utils;

import android.app.Activity;
import android.content.Context;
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
import com.rendavik.storeofstreet.interf.ItemClick;

import java.util.List;
import java.util.Map;

public class MypopuwindowArea extends PopupWindow {
	MySelectAdapter adapter2;
	private ListView lv_popu_left_listview,lv_popu_right_listview;
	MySelectAdapter adapter1;

	private View rootView;

	public <T> MypopuwindowArea (final Context context, final List<Map<String, String>> maps, final String type, final List<Map<String, String>> maps2) {
		super(context);
		setWidth(LayoutParams.MATCH_PARENT);
		//调整大小
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Example: a 1920-pixel-tall display gives (int)(1920*0.6666) = 1279.
		setHeight((int)(height*0.6666));
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.PopupWindowAnimation);

		rootView = LayoutInflater.from(context).inflate(R.layout.popu_double_listview, null);
		lv_popu_left_listview = (ListView) rootView.findViewById(R.id.lv_popu_left_listview);
		lv_popu_right_listview = (ListView) rootView.findViewById(R.id.lv_popu_right_listview);
		lv_popu_right_listview.setVisibility(View.INVISIBLE);


		//设置第一个listview数据
		adapter1 = new MySelectAdapter(maps);
		lv_popu_left_listview.setAdapter(adapter1);
		lv_popu_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only the tapped row is left with "checked" set to "1", and this state lives in
				// the caller's maps.
				for(int i=0; i < maps.size(); i++) {
					if(position == i) {
						maps.get(i).put("checked", "1");
					}else {
						maps.get(i).put("checked", "0");
					}
				}
				
				// Row 0 never reaches itemClick itself; it only opens the second level, and the
				// popup stays open.
				if(position == 0) {
					setSecondListViewData(context, maps2);
				} else {
					//不显示二级
					lv_popu_right_listview.setVisibility(View.INVISIBLE);
					dismiss();
					itemClick.click(position, maps.get(position).get("name"), maps.get(position).get("id"), type, "");

				}
				// Redraws the check marks in both branches, even after dismiss has already run.
				adapter1.notifyDataSetChanged();

			}
		});
		
		setContentView(rootView);

		// Undoes the 0.7 dimming from showAsDropDown however the popup is closed.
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

		// The popup is shown first, and then the Activity behind it is dimmed.
		super.showAsDropDown(anchor, xoff, yoff);
		// 设置窗口的透明度
		MyUtils.backgroundAlpha((Activity)(anchor.getContext()),0.7f);
	}



	/**
	 * Each call replaces the right list's adapter and listener, so clicks use the latest maps. An
	 * empty list hides the right column and keeps the old adapter.
	 */
	public void setSecondListViewData(Context context, final List<Map<String, String>> maps) {
		if(maps.size() > 0) {
			lv_popu_right_listview.setVisibility(View.VISIBLE);
			//设置第二个listview数据
			adapter2 = new MySelectAdapter (maps, true);
			lv_popu_right_listview.setAdapter(adapter2);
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
					adapter2.notifyDataSetChanged();
					// Reports the fixed type "area" with side "right", not the type given to the
					// constructor.
					itemClick.click(position, maps.get(position).get("name"), maps.get(position).get("id"), "area", "right");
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
