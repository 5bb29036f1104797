/*
 * Adapter for a popup list built from maps. Each row shows the map's name, and a row counts as
 * chosen when its checked value is "1": chosen rows get the selected-tab text colour on white,
 * others black text on light grey. Passing show as true hides each row's img view.
 */
package com.rendavik.storeofstreet.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;

import java.util.List;
import java.util.Map;

public class MySelectAdapter extends BaseAdapter{
	/**
	 * Rows read only the name and checked keys.
	 */
	List<Map<String, String>> maps;
	/**
	 * Stays false with the one-argument constructor, which leaves img visible.
	 */
	boolean show;

	public MySelectAdapter(List<Map<String, String>> maps) {
		super();
		this.maps = maps;
	}
	public MySelectAdapter(List<Map<String, String>> maps,boolean show) {
		super();
		this.maps = maps;
		this.show=show;
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Map<String, String> getItem(int pos) {
		return maps.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow positions, not items.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popu_double_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_popu_item);
			// Applied only when a row is inflated; that is enough because show is fixed at
			// construction and shared by every row.
			if (show) {
				convertView.findViewById(R.id.img).setVisibility(View.INVISIBLE);
			}
			convertView.setTag(holder);
		}
		Map<String, String> map = getItem(pos);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.name.setText(map.get("name"));
		// A missing checked key counts as unchecked; both branches set text colour and background,
		// so a recycled row never keeps the previous item's style.
		if (map.get("checked")!=null&&map.get("checked").equals("1")) {
			holder.name.setTextColor(convertView.getResources().getColor(R.color.tabSelectTextColor));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		else{
			convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
			holder.name.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
	
}
