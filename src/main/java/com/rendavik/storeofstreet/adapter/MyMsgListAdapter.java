package com.rendavik.storeofstreet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;

import java.util.List;

/**
 * 消息列表（系统通知、店铺推送）：内容和日期；点击由列表处理，列表数据由调用者维护
 */
public class MyMsgListAdapter extends BaseAdapter {
	private List<PersonalMessage_Bean> list;

	public MyMsgListAdapter(List<PersonalMessage_Bean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PersonalMessage_Bean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, null);
		}
		PersonalMessage_Bean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.textViewContent)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.textViewDate)).setText(bean.getCreatedDate());
		return convertView;
	}
}
