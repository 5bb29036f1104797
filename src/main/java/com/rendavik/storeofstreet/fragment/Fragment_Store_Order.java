/*
 * Shows a five-page swipeable list of store orders, with a row of five tab labels and a sliding
 * underline beneath them. initViews wires it all together: a tab click moves the ViewPager, and
 * the pager's listener moves the underline during a scroll. When a page is selected, the same
 * listener recolours the tabs and locks or unlocks the host activity's drawer. Every page is a
 * Fragment_StoreOrder told which orders to show by a "type" argument, and onResume repeats the
 * drawer rule for whichever page is current.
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
 * 商户中心订单管理
 * 
 */
public class Fragment_Store_Order extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Holds the five order pages; it is captured in onCreateThisFragment so that initViews,
	 * onClick and onResume can use it.
	 */
	ViewPager viewPager;
	/**
	 * Underline under the selected tab; its width is set to one fifth of the screen and its left
	 * margin follows the scroll.
	 */
	View slider;

	TextView tab0;
	TextView tab1;
	TextView tab2;
	TextView tab3;
	TextView tab4;

	/**
	 * One fifth of the screen width in pixels, shared by the slider's width and by its margin
	 * calculation.
	 */
	int sliderwith;

	/**
	 * Drawer owned by the host activity; it can be opened only while the last page is shown.
	 */
	DrawerLayout slidingMenu;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.f_store_order, null);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		return v;
	}

	@Override
	public void initViews(View view) {
		// The host must be MyStore1Activity, or this cast throws ClassCastException.
		MyStore1Activity activity=(MyStore1Activity) getActivity();
		slidingMenu=activity.getSlidingMenu();
		tab0 = (TextView) viewFragment.findViewById(R.id.tab0);
		tab1 = (TextView) viewFragment.findViewById(R.id.tab1);
		tab2 = (TextView) viewFragment.findViewById(R.id.tab2);
		tab3 = (TextView) viewFragment.findViewById(R.id.tab3);
		tab4 = (TextView) viewFragment.findViewById(R.id.tab4);

		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		slider = viewFragment.findViewById(R.id.slider);
		// Integer division, so on a 1080-pixel-wide screen each tab slot and the slider are 216
		// pixels wide.
		sliderwith = getResources().getDisplayMetrics().widthPixels / 5;

		android.view.ViewGroup.LayoutParams params = slider.getLayoutParams();
		params.width = sliderwith;
		slider.setLayoutParams(params);

		// Pages are built through the child fragment manager, which ties them to this fragment's
		// lifecycle rather than the activity's.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getChildFragmentManager()) {

			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Fragment getItem(int position) {
				// Each position maps to a "type" string passed as an argument: position 0 gets
				// "-1", and positions 1 through 4 get "1" through "4".
				Fragment_StoreOrder f_Store_Order = new Fragment_StoreOrder();
				Bundle b;
				switch (position) {
				case 0:
					b = new Bundle();
					b.putString("type", "-1");
					f_Store_Order.setArguments(b);
					break;
				case 1:
					b = new Bundle();
					b.putString("type", "1");
					f_Store_Order.setArguments(b);
					break;
				case 2:
					b = new Bundle();
					b.putString("type", "2");
					f_Store_Order.setArguments(b);
					break;
				case 3:
					b = new Bundle();
					b.putString("type", "3");
					f_Store_Order.setArguments(b);
					break;
				case 4:
					b = new Bundle();
					b.putString("type", "4");
					f_Store_Order.setArguments(b);
					break;
				// Unreachable while getCount returns 5.
				default:
					f_Store_Order = null;
					break;
				}
				return f_Store_Order;
			}
		};
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Highlights one tab with tabSelectTextColor and resets the other four to textColor;
			// the default branch is the one that paints page 4.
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
					tab3.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab4.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				case 1:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab2.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab3.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab4.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				case 2:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab3.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab4.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				case 3:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab2.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab3.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					tab4.setTextColor(getResources()
							.getColor(R.color.textColor));
					break;
				default:
					tab0.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab1.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab2.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab3.setTextColor(getResources()
							.getColor(R.color.textColor));
					tab4.setTextColor(getResources().getColor(
							R.color.tabSelectTextColor));
					break;
				}
				
				// Only the last page lets the drawer be opened; every other page keeps it locked
				// closed.
				if(position==4){
					slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
			}

			// Called continuously during a swipe; position plus offset gives a fractional page
			// index, so halfway from page 1 to 2 with a 216-pixel slider sets leftMargin to (1 +
			// 0.5) * 216 = 324.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// This cast requires the slider's parent to be a LinearLayout.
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

	@Override
	public void initData() {

	}

	/**
	 * Selecting a page here fires the pager listener above, which moves the slider and recolours
	 * the tabs; clicks on any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab3:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tab4:
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Reapplies the drawer rule from onPageSelected, since returning to this fragment does not
	 * select a page again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (viewPager.getCurrentItem()==4) {
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			slidingMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}
}
