package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.app.tools.StringUtils;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Input;

import java.util.List;

/**
 * 钱包收支明细：类型、时间、金额（类型 1–6 收入为 +，11–15 支出为 -）和余额；列表由调用者维护
 */
public class UserWalletInputDetailAdapter extends BaseAdapter {
	private List<Input> list;

	public UserWalletInputDetailAdapter(List<Input> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Input getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_input, null);
		}
		Input input = getItem(position);
		String amount = input.getAmount() == null ? "" : input.getAmount();
		if (!amount.startsWith("-") && !amount.startsWith("+")) {
			amount = (StringUtils.toInt(input.getRecordType(), 0) > 10 ? "-" : "+") + amount;
		}
		String type = input.getxRecordType() != null ? input.getxRecordType() : input.getRemarks();
		((TextView) convertView.findViewById(R.id.textViewType)).setText(type);
		((TextView) convertView.findViewById(R.id.textViewTime)).setText(input.getAddTime());
		((TextView) convertView.findViewById(R.id.textViewAmount)).setText(amount);
		((TextView) convertView.findViewById(R.id.textViewBalance)).setText("余额：" + input.getBalance());
		return convertView;
	}
}
