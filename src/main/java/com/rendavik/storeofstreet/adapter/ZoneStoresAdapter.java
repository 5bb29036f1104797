package com.rendavik.storeofstreet.adapter;

import android.content.Context;

import com.rendavik.app.tools.DensityUtils;
import com.rendavik.storeofstreet.domain.FirstPageSales;

import java.util.List;

/**
 * 专区下的子专区列表：与首页促销相同的图片行（点击按专区类型打开），宽为屏宽、高为屏宽的 2/5
 */
public class ZoneStoresAdapter extends FirstPageSalesAdapter {

	public ZoneStoresAdapter(Context context, List<FirstPageSales> data) {
		super(context, data, DensityUtils.getScreenW(context), DensityUtils.getScreenW(context) * 2 / 5);
	}
}
