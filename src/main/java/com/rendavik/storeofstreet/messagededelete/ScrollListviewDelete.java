package com.rendavik.storeofstreet.messagededelete;

import android.content.Context;
import android.util.AttributeSet;

/** The messages' slide-to-delete list: the same list as the favourites' one. */
public class ScrollListviewDelete extends
		com.rendavik.storeofstreet.collectedproductslidedelete.ScrollListviewDelete {

	/**
	 * Only forwards both constructors, so this list behaves exactly like the favourites' one.
	 */
	public ScrollListviewDelete(Context context) {
		super(context);
	}

	public ScrollListviewDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
