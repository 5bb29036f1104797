/*
 * Lists red packets not yet picked, showing the amount, type name and two date lines, with a pick
 * button on each row. The button's listener comes from outside and finds the row's RedPag in the
 * button's tag.
 */
package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.RedPag;

import java.util.List;

public class MyUnPickRedpagAdapter extends BaseAdapter{
	/**
	 * Bound to the pick button only when a row is inflated, so it must be set before the list
	 * first draws.
	 */
	private View.OnClickListener onclickListener;
	List<RedPag> list;
	
	public MyUnPickRedpagAdapter(List<RedPag> list) {
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RedPag getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unpickredpaglist_item_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date1 = (TextView) convertView.findViewById(R.id.date1);
			holder.date2 = (TextView) convertView.findViewById(R.id.date2);
			holder.pick = (TextView) convertView.findViewById(R.id.pick);
			// One shared listener for every row; which packet was tapped comes from the tag, not
			// from the listener.
			holder.pick.setOnClickListener(onclickListener);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		RedPag redPag=getItem(pos);
		
		// Set on every bind, not just at inflation, so a recycled row's button reports its current
		// packet.
		holder.pick.setTag(getItem(pos));
		holder.value.setText(redPag.getAmount());
		holder.name.setText(redPag.getTypename());
		// Both date lines are filled from getAddTime and differ only in their label text.
		holder.date1.setText("生效日期："+redPag.getAddTime());
		holder.date2.setText("有效日期："+redPag.getAddTime());
		return convertView;
	}

	public View.OnClickListener getOnclickListener() {
		return onclickListener;
	}

	public void setOnclickListener(View.OnClickListener onclickListener) {
		this.onclickListener = onclickListener;
	}
	
	class ViewHolder {
		TextView pick;
		TextView date1;
		TextView date2;
		TextView name;
		TextView value;
	}
}
