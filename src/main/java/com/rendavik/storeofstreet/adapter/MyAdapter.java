/*
 * Generic adapter over ShowViewAble items whose overrides return null or zero, so it reports an
 * empty list. fillitem maps a row position to an index, e.g. position 3 to index 2 when haseheader
 * is set.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class MyAdapter<T extends ShowViewAble> extends BaseAdapter {

	boolean haseheader;
	List<T> list;
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public T getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	protected void fillitem(int position)
	{
		int index;
		if(haseheader)
			index=position-1;
		else
			index=position;
	}

}
