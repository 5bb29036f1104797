/*
 * Two-tab red packet screen that supplies the page title, both tab labels and one fragment per tab
 * to the shared base.
 */
package com.rendavik.storeofstreet;

import android.support.v4.app.Fragment;

import com.rendavik.storeofstreet.fragment.Fragment_MyPickRedpagRecord;
import com.rendavik.storeofstreet.fragment.Fragment_MyUnPickRedpag;

/**
 * 我的红包：未领取 / 已领取
 * 
 */
public class RedPagActivity extends TwoTabActivity {

	@Override
	public void onCreateThisActivity() {
		// The result is set at creation, so the caller receives 1 however the user leaves.
		super.onCreateThisActivity();
		// 领取红包会改变余额，返回钱包时让它刷新用户信息
		setResult(1);
	}

	@Override
	protected String[] getTitles() {
		return new String[] { "我的红包", "未领取", "已领取" };
	}

	@Override
	protected Fragment getTabFragment(int index) {
		if (index == 0) {
			return new Fragment_MyUnPickRedpag();
		}
		return new Fragment_MyPickRedpagRecord();
	}
}
