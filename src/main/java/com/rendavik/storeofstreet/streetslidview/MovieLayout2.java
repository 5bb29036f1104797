/*
 * A horizontal LinearLayout that shows every item of a MovieAdapter2 at once, with no recycling.
 * setAdapter asks the adapter for each position's view, passing no convert view and no parent. It
 * then adds each view at wrap-content width and full height.
 */
package com.rendavik.storeofstreet.streetslidview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MovieLayout2 extends LinearLayout {

	private Context context;

	public MovieLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private MovieAdapter2 adapter;

	/**
	 * Views are only appended. Calling this twice adds both sets unless removeAllViews is called
	 * first.
	 */
	public void setAdapter(MovieAdapter2 adapter) {
		this.adapter = adapter;
		this.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			addView(v, lp);
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
	}

}
