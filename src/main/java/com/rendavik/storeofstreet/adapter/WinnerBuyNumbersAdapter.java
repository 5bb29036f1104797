/*
 * Binds WinnerBuyNumbers records into rows of item_winnner_buy_numbers. Each row shows a record's
 * time, do-times value and bought numbers as plain text. A ViewHolder stored in each view's tag
 * lets recycled rows skip findViewById.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.WinnerBuyNumbers;

import java.util.List;

public class WinnerBuyNumbersAdapter extends MyBaseAdapter {

	public WinnerBuyNumbersAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its three text views looked up only when no recycled view is
		// passed in.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_winnner_buy_numbers, null);
			holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.textViewDoTimes = (TextView) convertView.findViewById(R.id.textViewDoTimes);
			holder.textViewBuyNumbers = (TextView) convertView.findViewById(R.id.textViewBuyNumbers);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// data must be a List of WinnerBuyNumbers, or this cast throws.
		List<WinnerBuyNumbers> list = (List<WinnerBuyNumbers>) data;
		// The record is fetched once for the position and reused for all three fields.
		WinnerBuyNumbers winnerBuyNumbers = list.get(position);
		holder.textViewTime.setText(winnerBuyNumbers.getTime());
		holder.textViewDoTimes.setText(winnerBuyNumbers.getDoTimes());
		holder.textViewBuyNumbers.setText(winnerBuyNumbers.getBuyNumbers());

		return convertView;
	}

	/**
	 * Caches the three text views of one inflated row.
	 */
	final class ViewHolder {
		TextView textViewTime;
		TextView textViewDoTimes, textViewBuyNumbers;
	}
}
