/*
 * Template for a screen with a page title and two swipeable tabs. Subclasses give three strings,
 * the title and then both tab labels, plus a fragment for each index. A ViewPager holds the two
 * fragments. Tapping a label moves the pager, and each page change recolours the labels, so the
 * highlight follows both taps and swipes.
 */
package com.rendavik.storeofstreet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * 两个标签页的页面（我的红包、我的优惠券、选择广告位）：标题、两个标签和各自的 Fragment
 * 
 */
public abstract class TwoTabActivity extends LZL_BaseActivity implements View.OnClickListener {
	TextView tab0, tab1;
	ViewPager viewPager;

	/** 标题和两个标签的文字 */
	protected abstract String[] getTitles();

	/** 第 index 个标签页的 Fragment */
	protected abstract Fragment getTabFragment(int index);

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_twotab);
		((TextView) findViewById(R.id.title)).setText(getTitles()[0]);
	}

	@Override
	public void initViews() {
		tab0 = (TextView) findViewById(R.id.tab0);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab0.setText(getTitles()[1]);
		tab1.setText(getTitles()[2]);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Fixed at two pages to match the two labels, so getTitles must return at least
				// three entries.
				return 2;
			}

			@Override
			public Fragment getItem(int arg0) {
				// The pager adapter calls this when it has no fragment for the position yet, so
				// subclasses return a new instance each time.
				return getTabFragment(arg0);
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
		// Sets the initial highlight, since no page-change event fires for the first page.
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
		// Any clicked view other than tab0 selects page 1.
		viewPager.setCurrentItem(v == tab0 ? 0 : 1);
	}
}
