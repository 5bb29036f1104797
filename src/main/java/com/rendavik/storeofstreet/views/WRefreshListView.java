package com.rendavik.storeofstreet.views;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** PullToRefreshListView that tells which end the current refresh was pulled from. */
public class WRefreshListView extends PullToRefreshListView {

	public WRefreshListView(Context context) {
		super(context);
	}

	public WRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** True when the refresh came from the header (pull down), false for the footer. */
	public boolean isHeaderShown() {
		// Any other mode, including PULL_FROM_END, reads as a footer refresh.
		return getCurrentMode() == Mode.PULL_FROM_START;
	}
}
