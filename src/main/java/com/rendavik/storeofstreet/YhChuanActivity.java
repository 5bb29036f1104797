package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rendavik.storeofstreet.fragment.Fragment_YHQuan;

/**
 * 我的优惠券：未使用 / 已使用
 * 
 */
public class YhChuanActivity extends TwoTabActivity {

	@Override
	protected String[] getTitles() {
		return new String[] { "我的优惠券", "未使用", "已使用" };
	}

	@Override
	protected Fragment getTabFragment(int index) {
		// index 作为 hasUsed 发给服务器：0 未使用，1 已使用
		Fragment_YHQuan fragment = new Fragment_YHQuan();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		return fragment;
	}
}
