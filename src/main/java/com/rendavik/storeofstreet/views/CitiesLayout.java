package com.rendavik.storeofstreet.views;

import android.content.Context;
import android.util.AttributeSet;

import com.rendavik.storeofstreet.utils.FlowLayout;

/** Wrapping row of picture tiles: a FlowLayout with a 5dp gap between tiles. */
public class CitiesLayout extends FlowLayout {

	public CitiesLayout(Context context) {
		this(context, null);
	}

	public CitiesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 5dp is rounded to the nearest pixel as in MyUtils.Dp2Px, e.g. density 2 gives 10px.
		spacing = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
