package com.rendavik.storeofstreet.collectedstoreslidedelete;

import android.content.Context;
import android.util.AttributeSet;

import com.rendavik.storeofstreet.adapter.CollectedStoreAdapter;

/** Slide-to-delete row of the favourite stores; registers in CollectedStoreAdapter. */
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
			CollectedStoreAdapter.itemDelete = this;
		} else if (CollectedStoreAdapter.itemDelete == this) {
			CollectedStoreAdapter.itemDelete = null;
		}
	}
}
