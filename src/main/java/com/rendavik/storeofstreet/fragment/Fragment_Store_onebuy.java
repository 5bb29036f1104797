/*
 * Shows a three-page swipeable list with three tab labels and a sliding underline, built like the
 * order screen. Tab clicks move the ViewPager, and its listener moves the underline, recolours the
 * tabs and unlocks the host activity's drawer on the last page only. Each page is a
 * Fragment_StoreIndiana given a "type" argument, and onResume reapplies the drawer rule for the
 * current page.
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

public class Fragment_Store_onebuy extends BaseFragment implements
		View.OnClickListener {

	ViewPager viewPager;
	View slider;
	/**
	 * One third of the screen width in pixels; on a 1080-pixel screen that is 360.
	 */
	int sliderwith;

	TextView tab0;
	TextView tab1;
	TextView tab2;

	/**
	 * Drawer from the host activity, unlocked only while page 2 is current.
	 */
	DrawerLayout slidingMenu;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.f_store_onebuy, null);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		return v;
	}

	@Override
	public void initViews(View view) {
		// Fails with ClassCastException unless the host is MyStore1Activity.
		MyStore1Activity activity=(MyStore1Activity) getActivity();
		slidingMenu=activity.getSlidingMenu();
		tab0 = (TextView) viewFragment.findViewById(R.id.tab0);
		tab1 = (TextView) viewFragment.findViewById(R.id.tab1);
		tab2 = (TextView) viewFragment.findViewById(R.id.tab2);

		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);

		slider = viewFragment.findViewById(R.id.slider);
		sliderwith = getResources().getDisplayMetrics().widthPixels / 3;

		android.view.ViewGroup.LayoutParams params = slider.getLayoutParams();
		params.width = sliderwith;
		slider.setLayoutParams(params);

		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				// Positions 0, 1 and 2 receive "type" values "-1", "0" and "1"; the null default
				// is unreachable while getCount returns 3.
				Fragment_StoreIndiana fragment = new Fragment_StoreIndiana();
				Bundle b;
				switch (position) {
				case 0:
					b = new Bundle();
					b.putString("type", "-1");
					fragment.setArguments(b);
					break;
				case 1:
					b = new Bundle();
					b.putString("type", "0");
					fragment.setArguments(b);
					break;
				case 2:
					b = new Bundle();
					b.putString("type", "1");
					fragment.setArguments(b);
					break;
				default:
					fragment = null;
					break;
				}
				return fragment;
			}
		};
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Highlights the tab for the new page and resets the other two; any position outside 0
			// to 2 leaves the colours unchanged.
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					tab0.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab1.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab2.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				case 1:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab2.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				case 2:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					break;
				default:
					break;
				}
				
				if(position==2){
					slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
			}

			// The slider margin is the fractional page index times one third of the screen, so the
			// underline tracks the finger between tabs.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// This cast needs the slider's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slider
						.getLayoutParams();
				params.leftMargin = (int) ((position + positionOffset) * sliderwith);
				slider.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Sets the drawer lock before the superclass call, matching what onPageSelected would do for
	 * the current page.
	 */
	@Override
	public void onResume() {
		if(viewPager.getCurrentItem()==2){
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		super.onResume();
	}

	@Override
	public void initData() {
	}

	/**
	 * Matches the clicked view by reference rather than by id; the page change then drives the tab
	 * colours and slider through the listener.
	 */
	@Override
	public void onClick(View v) {
		if (v == tab0) {
			viewPager.setCurrentItem(0);
		} else if (v == tab1) {
			viewPager.setCurrentItem(1);
		} else if (v == tab2) {
			viewPager.setCurrentItem(2);
		}
	}

}
