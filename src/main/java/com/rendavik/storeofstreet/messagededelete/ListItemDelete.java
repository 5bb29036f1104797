/*
 * Tracks which message row is open in a static MessageAdapter field, set when a row opens and
 * cleared when it closes.
 */
package com.rendavik.storeofstreet.messagededelete;

import android.content.Context;
import android.util.AttributeSet;

import com.rendavik.storeofstreet.adapter.MessageAdapter;

/** Slide-to-delete row of the messages; registers in MessageAdapter. */
public class ListItemDelete extends com.rendavik.storeofstreet.collectedproductslidedelete.ListItemDelete {

	public ListItemDelete(Context context) {
		super(context);
	}

	public ListItemDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onOpenChanged(boolean open) {
		if (open) {
			MessageAdapter.itemDelete = this;
		} else if (MessageAdapter.itemDelete == this) {
			MessageAdapter.itemDelete = null;
		}
	}
}
