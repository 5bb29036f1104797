package com.rendavik.app.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base holding the context, the rows and an optional extra object for subclasses.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data;
	/**
	 * Free for subclasses; null when the two-argument constructor is used.
	 */
	protected Object object;

	public MyBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	public MyBaseAdapter(Context context, List<T> data, Object object) {
		this(context, data);
		this.object = object;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem is only reached for positions below this count.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
