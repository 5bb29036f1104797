/*
 * Forwards ViewPager's page callbacks to two optional one-method listeners, so a caller can supply
 * just the selection or just the scroll callback. Each callback is passed on only while its
 * listener is set; scroll state changes are dropped.
 */
package com.rendavik.app.viewpager;

import android.support.v4.view.ViewPager;

/**
 * Page change listener that forwards page selection and scrolling to the listeners set on it.
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
	private PageSelectedListener pageSelectedListener;
	private PageScrolledListener pageScrolledListener;

	public interface PageSelectedListener {
		void selected(int index);
	}

	public interface PageScrolledListener {
		void scrolled(int position, float positionOffset, int positionOffsetPixels);
	}

	/**
	 * Setting again replaces the previous listener; passing null stops forwarding of selection.
	 */
	public void setOnPageSelectedListener(PageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}

	/**
	 * Same replace-or-stop rule for scroll callbacks.
	 */
	public void setOnPageScrolledListener(PageScrolledListener listener) {
		this.pageScrolledListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageScrolledListener != null) {
			pageScrolledListener.scrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pageSelectedListener != null) {
			pageSelectedListener.selected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
