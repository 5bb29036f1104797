package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.app.base.MyBaseAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.StoreConsumeNote;

import java.util.List;

/**
 * 店铺消费记录（购买的服务）：名称、有效时间、金额
 */
public class StoreConsumeNoteAdapter extends MyBaseAdapter<StoreConsumeNote> {

	public StoreConsumeNoteAdapter(Context context, List<StoreConsumeNote> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_consume_note, null);
		}
		StoreConsumeNote note = getItem(position);
		((TextView) convertView.findViewById(R.id.textViewBuyWhat)).setText(note.getStoreConsumeNoteBuyWhat());
		((TextView) convertView.findViewById(R.id.textViewTime)).setText(note.getStoreConsumeNoteTime());
		((TextView) convertView.findViewById(R.id.textViewMoney)).setText("¥" + note.getStoreConsumeNoteMoney());
		return convertView;
	}
}
