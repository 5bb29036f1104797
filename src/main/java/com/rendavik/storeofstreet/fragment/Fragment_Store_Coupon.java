/*
 * Hosts two coupon pages in a ViewPager, the record list at position 0 and the add form at
 * position 1, with two tab labels and a slider bar beneath them. Tapping a tab switches the page.
 * A page change recolours the tabs and locks or unlocks the host activity's drawer. Scroll offsets
 * move the slider. The record page is published in a static field so the add page can ask it to
 * refresh.
 */
package com.rendavik.storeofstreet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavik.app.base.BaseFragment;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;

/**
 * 优惠券
 * 
 */

public class Fragment_Store_Coupon extends BaseFragment implements
		View.OnClickListener{

	DrawerLayout slidingMenu;
	TextView tab0, tab1;
	View slider ;
 /**
  * Assigned when the pager creates page 0, and null until then; Fragment_Store_CouponAdd reads it
  * to refresh the list after adding a coupon.
  */
 public static	Fragment_Store_CouponRecord record;

	/**
	 * Half the screen width, so the slider spans exactly one of the two tabs.
	 */
	int sliderwith;
	ViewPager viewPager;

	@Override
	public void onClick(View v) {
		// Any click that is not on tab0 selects page 1.
		if (v == tab0)
			viewPager.setCurrentItem(0);
		else
			viewPager.setCurrentItem(1);

	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.f_storecoupon, null);
	}

	@Override
	public void initViews(View view) {
		// The cast requires the host activity to be MyStore1Activity.
		MyStore1Activity activity = (MyStore1Activity) getActivity();
		slidingMenu = activity.getSlidingMenu();
		tab0 = (TextView) viewFragment.findViewById(R.id.tab0);
		tab1 = (TextView) viewFragment.findViewById(R.id.tab1);
		viewPager = (ViewPager) viewFragment.findViewById(R.id.viewpager);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		slider = viewFragment.findViewById(R.id.slider);
		sliderwith = getResources().getDisplayMetrics().widthPixels / 2;

		ViewGroup.LayoutParams params = slider.getLayoutParams();

		params.width = sliderwith;

		slider.setLayoutParams(params);
		viewPager.setAdapter(new FragmentPagerAdapter(
				getChildFragmentManager()) {
			public int getCount() {
				return 2;
			}

			// The pager calls this only when it needs to create a page, so record is replaced
			// whenever page 0 is created again.
			public Fragment getItem(int position) {
				android.support.v4.app.Fragment fragment = null;
				new Bundle();
				switch (position) {
				case 0:

					fragment = new Fragment_Store_CouponRecord();
					record=(Fragment_Store_CouponRecord) fragment;
					break;
				case 1:
					fragment = new Fragment_Store_CouponAdd();
					break;
				default:
					break;
				}
				return fragment;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					tab0.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab1.setTextColor(getResources().getColor(
							R.color.textColor));
					break;
				case 1:
					tab0.setTextColor(getResources().getColor(
							R.color.textColor));
					tab1.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					break;
				}
				// the drawer can only be opened while the second page is shown
				if (position == 1) {
					slidingMenu
							.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slider
						.getLayoutParams();

				// With a 1080-pixel screen sliderwith is 540: halfway from page 0 (arg0 0, arg1
				// 0.5) gives a margin of 270, and resting on page 1 gives 540.
				params.leftMargin = (int) (((float) arg1 + arg0) * sliderwith);

				slider.setLayoutParams(params);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
	
		super.onResume();
		// Applies the drawer rule again here, because onPageSelected is not called when the screen
		// resumes.
		if (viewPager.getCurrentItem() == 1) {
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

}
