package com.rendavik.storeofstreet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rendavik.storeofstreet.fragment.FragmentAlreadyBuy;
import com.rendavik.storeofstreet.fragment.FragmentNotBuy;

/**
 * 选择推荐商品的广告位：未购买 / 已购买
 * 选中广告位后由 NotBuyAdapter 写入 userinfo 的 Advert_* 并关闭本页
 */
public class RecommendProductActivity extends LZL_BaseActivity implements View.OnClickListener {
	TextView tab0, tab1;
	ViewPager viewPager;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_twotab);
		((TextView) findViewById(R.id.title)).setText("选择广告位");
	}

	@Override
	public void initViews() {
		tab0 = (TextView) findViewById(R.id.tab0);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab0.setText("未购买");
		tab1.setText("已购买");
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
				if (arg0 == 0) {
					return new FragmentNotBuy();
				}
				return new FragmentAlreadyBuy();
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
