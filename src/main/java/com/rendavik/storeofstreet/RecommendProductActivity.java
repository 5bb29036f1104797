/*
 * Two-tab screen for picking an advertising slot; it supplies the titles and a new fragment per
 * tab to the shared tab base.
 */
package com.rendavik.storeofstreet;

import android.support.v4.app.Fragment;

import com.rendavik.storeofstreet.fragment.FragmentAlreadyBuy;
import com.rendavik.storeofstreet.fragment.FragmentNotBuy;

/**
 * 选择推荐商品的广告位：未购买 / 已购买
 * 选中广告位后由 NotBuyAdapter 写入 userinfo 的 Advert_* 并关闭本页
 */
public class RecommendProductActivity extends TwoTabActivity {

	@Override
	protected String[] getTitles() {
		return new String[] { "选择广告位", "未购买", "已购买" };
	}

	@Override
	protected Fragment getTabFragment(int index) {
		// Index 0 gets FragmentNotBuy; any other index gets FragmentAlreadyBuy.
		if (index == 0) {
			return new FragmentNotBuy();
		}
		return new FragmentAlreadyBuy();
	}
}
