/*
 * Lets a ListView show items that render themselves: the count and positions come from the list,
 * and each row is built by the item's onGetView.
 */
package com.rendavik.storeofstreet.lzlvolley;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Adapter over items that build their own rows (ViewInterface). Shows the caller's list. */
public class ComAdapter<T extends ViewInterface> extends BaseAdapter {
	private final List<T> list;

	public ComAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return list.get(position).onGetView(convertView, parent);
	}
}
