package com.rendavik.storeofstreet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The cart's check box (store rows, item rows, "select all"). Not focusable, so the list row that
 * holds it keeps getting its own clicks (a focusable child would take them from the ListView).
 */
public class MyCheckBox extends CheckBox {

	public MyCheckBox(Context context) {
		this(context, null);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only focus is removed: taps on the box still toggle it and do not reach the row.
		setFocusable(false);
	}
}
