package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Bean_Coupon;

import java.util.List;

/**
 * 优惠券列表（用户的券，和店铺发出的券）：金额、名称、使用门槛、有效期，
 * 用户的券显示是否已使用，店铺的券显示发放张数
 */
public class MyYHQuanAdapter extends BaseAdapter {
	private List<Bean_Coupon> list;

	public MyYHQuanAdapter(List<Bean_Coupon> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Bean_Coupon getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yhquan, null);
		}
		Bean_Coupon coupon = getItem(position);
		String state;
		if (coupon.getHasUsed() != null) {
			state = "1".equals(coupon.getHasUsed()) ? "已使用" : "未使用";
		} else {
			state = coupon.getCount() == null ? "" : "共" + coupon.getCount() + "张";
		}
		((TextView) convertView.findViewById(R.id.textViewAmount)).setText("¥" + coupon.getAmount());
		((TextView) convertView.findViewById(R.id.textViewTitle)).setText(coupon.getTitle());
		((TextView) convertView.findViewById(R.id.textViewLimit)).setText("满" + coupon.getLimitAmount() + "元可用");
		((TextView) convertView.findViewById(R.id.textViewDate)).setText("有效期：" + coupon.getStartTime() + " 至 " + coupon.getEndTime());
		((TextView) convertView.findViewById(R.id.textViewState)).setText(state);
		return convertView;
	}
}
