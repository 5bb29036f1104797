/*
 * Shows four pages of Fragment_UserIndiana under a row of four tabs, with a slider bar that
 * follows the swipe. Each page gets a "type" argument from "1" to "4" by position. Tab taps move
 * the pager, and the pager's listener recolors the tabs and moves the slider, so taps and swipes
 * end in the same tab state. viewPager is looked up in onCreateThisActivity and must exist before
 * initViews attaches the adapter and listener to it.
 */
package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavik.storeofstreet.fragment.Fragment_UserIndiana;

public class MyIndianaActivity extends LZL_BaseActivity implements View.OnClickListener{
	TextView tab0,tab1,tab2,tab3;
	View slider;
	int sliderwith;
	ViewPager viewPager;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_myindiana);
		((TextView)findViewById(R.id.title)).setText("我的一元购");
		viewPager=(ViewPager)findViewById(R.id.viewpager);
	}



	@Override
	public void initData() {
		
	}

	@Override
	public void afterViewCreated() {
		
	}
	
	@Override
	public void initViews() {
		tab0=(TextView)findViewById(R.id.tab0);
		tab1=(TextView)findViewById(R.id.tab1);
		tab2=(TextView)findViewById(R.id.tab2);
		tab3=(TextView)findViewById(R.id.tab3);
		
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		slider=(View)findViewById(R.id.slider);
		// The slider is a quarter of the screen width, one tab wide; e.g. a 1080 px screen gives
		// 270 px.
		sliderwith=getResources().getDisplayMetrics().widthPixels/4;
		ViewGroup.LayoutParams LayoutParams=slider.getLayoutParams();
		LayoutParams.width=sliderwith;
		slider.setLayoutParams(LayoutParams);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return 4;
			}

			@Override
			public Fragment getItem(int arg0) {
				Fragment_UserIndiana fragment_UserIndiana=new Fragment_UserIndiana();
				Bundle bundle=new Bundle();
				switch(arg0){
				case 0:
					bundle.putString("type", "1");
					fragment_UserIndiana.setArguments(bundle);
					break;
				case 1:
					bundle.putString("type", "2");
					fragment_UserIndiana.setArguments(bundle);
					break;
				case 2:
					bundle.putString("type", "3");
					fragment_UserIndiana.setArguments(bundle);
					break;
				case 3:
					bundle.putString("type", "4");
					fragment_UserIndiana.setArguments(bundle);
					break;
				}
				return fragment_UserIndiana;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switch(arg0){
				case 0:
					tab0.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
					tab1.setTextColor(getResources().getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(R.color.textColor));
					tab3.setTextColor(getResources().getColor(R.color.textColor));
					break;
				case 1:
					tab0.setTextColor(getResources().getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
					tab2.setTextColor(getResources().getColor(R.color.textColor));
					tab3.setTextColor(getResources().getColor(R.color.textColor));
					break;
				case 2:
					tab0.setTextColor(getResources().getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
					tab3.setTextColor(getResources().getColor(R.color.textColor));
					break;
				case 3:
					tab0.setTextColor(getResources().getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(R.color.textColor));
					tab3.setTextColor(getResources().getColor(R.color.tabSelectTextColor));
					break;
				default:
					tab0.setTextColor(getResources().getColor(R.color.textColor));
					tab1.setTextColor(getResources().getColor(R.color.textColor));
					tab2.setTextColor(getResources().getColor(R.color.textColor));
					tab3.setTextColor(getResources().getColor(R.color.textColor));
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The cast needs the slider's parent to be a LinearLayout. The margin is (position
				// + offset) times the tab width, so halfway from page 1 to page 2 with 270 px tabs
				// the slider sits 1.5 × 270 = 405 px from the left.
				LinearLayout.LayoutParams sliderLL=(LinearLayout.LayoutParams) slider.getLayoutParams();
				sliderLL.leftMargin=(int) ((arg0+arg1)*sliderwith);
				slider.setLayoutParams(sliderLL);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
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
		}
	}
	

}
