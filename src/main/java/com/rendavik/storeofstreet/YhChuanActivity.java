package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rendavik.storeofstreet.fragment.Fragment_YHQuan;

/**
 * 我的优惠券：未使用 / 已使用
 * 
 */
public class YhChuanActivity extends LZL_BaseActivity implements View.OnClickListener {
	TextView tab0, tab1;
	ViewPager viewPager;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_twotab);
		((TextView) findViewById(R.id.title)).setText("我的优惠券");
	}

	@Override
	public void initViews() {
		tab0 = (TextView) findViewById(R.id.tab0);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab0.setText("未使用");
		tab1.setText("已使用");
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Fragment getItem(int arg0) {
				// index 作为 hasUsed 发给服务器：0 未使用，1 已使用
				Fragment_YHQuan fragment = new Fragment_YHQuan();
				Bundle bundle = new Bundle();
				bundle.putInt("index", arg0);
				fragment.setArguments(bundle);
				return fragment;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}
		});
	}

	@Override
	public void initData() {
		selectTab(0);
	}

	@Override
	public void afterViewCreated() {

	}

	private void selectTab(int index) {
		tab0.setTextColor(getResources().getColor(index == 0 ? R.color.tabSelectTextColor : R.color.textColor));
		tab1.setTextColor(getResources().getColor(index == 1 ? R.color.tabSelectTextColor : R.color.textColor));
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(v == tab0 ? 0 : 1);
	}
}
