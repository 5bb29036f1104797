package com.rendavik.storeofstreet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.RedPag;

import java.util.List;

/**
 * 已领取的红包：与未领取红包同一行，领取按钮换成不可点的"已领取"
 */
public class PickRedpagRecordAdapter extends MyUnPickRedpagAdapter {

	public PickRedpagRecordAdapter(List<RedPag> list) {
		super(list);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = super.getView(pos, convertView, parent);
		TextView pick = (TextView) view.findViewById(R.id.pick);
		pick.setText("已领取");
		pick.setEnabled(false);
		return view;
	}
}
