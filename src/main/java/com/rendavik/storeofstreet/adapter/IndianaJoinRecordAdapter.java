package com.rendavik.storeofstreet.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rendavik.storeofstreet.domain.IndianaJoinRecord;
import com.rendavik.storeofstreet.domain.WinnerBuyNumbers;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元购参与记录（购买时间、人次、号码）：沿用 WinnerBuyNumbersAdapter 的行
 */
public class IndianaJoinRecordAdapter extends WinnerBuyNumbersAdapter {

	public IndianaJoinRecordAdapter(List<IndianaJoinRecord> records) {
		super(null, toNumbers(records));
	}

	private static List<WinnerBuyNumbers> toNumbers(List<IndianaJoinRecord> records) {
		List<WinnerBuyNumbers> numbers = new ArrayList<WinnerBuyNumbers>();
		for (IndianaJoinRecord r : records) {
			numbers.add(new WinnerBuyNumbers(r.getPayTime(), r.getPersonalTimes2(), r.getBuyNumbers()));
		}
		return numbers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		return super.getView(position, convertView, parent);
	}
}
