package com.rendavik.storeofstreet.collectedproductslidedelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.rendavik.storeofstreet.adapter.CollectedProductAdapter;

/**
 * Root of a slide-to-delete row: child 0 fills the row, child 1 (the delete button) waits just
 * right of it and comes into view as the row slides left (ScrollListviewDelete drives the slide).
 * The open row registers itself as its adapter's itemDelete, which closes it with reSet().
 * The copies in collectedstoreslidedelete and messagededelete differ only in that adapter.
 */
public class ListItemDelete extends ViewGroup {
	private final Scroller scroller;
	private boolean open;

	public ListItemDelete(Context context) {
		this(context, null);
	}

	public ListItemDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View content = getChildAt(0);
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			width = content.getMeasuredWidth();
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
		int height = content.getMeasuredHeight();
		if (getChildCount() > 1) {
			View delete = getChildAt(1);
			int lpWidth = delete.getLayoutParams().width;
			delete.measure(lpWidth >= 0 ? MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		getChildAt(0).layout(0, 0, width, height);
		if (getChildCount() > 1) {
			getChildAt(1).layout(width, 0, width + getDeleteWidth(), height);
		}
	}

	/** How far the row slides: the delete button's width. */
	public int getDeleteWidth() {
		return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
	}

	public boolean isOpen() {
		return open;
	}

	/** Follows the finger: x is how far the row is slid left. */
	public void slideTo(int x) {
		scroller.forceFinished(true);
		scrollTo(Math.max(0, Math.min(x, getDeleteWidth())), 0);
	}

	/** On release: snaps open when slid past a third of the button, else closed. */
	public void settle() {
		setOpen(getScrollX() > getDeleteWidth() / 3);
		int target = open ? getDeleteWidth() : 0;
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
		invalidate();
	}

	/** Closes the row at once. */
	public void reSet() {
		scroller.forceFinished(true);
		scrollTo(0, 0);
		setOpen(false);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void setOpen(boolean open) {
		this.open = open;
		onOpenChanged(open);
	}

	/** Keeps the adapter's itemDelete pointing at the open row. */
	protected void onOpenChanged(boolean open) {
		if (open) {
			CollectedProductAdapter.itemDelete = this;
		} else if (CollectedProductAdapter.itemDelete == this) {
			CollectedProductAdapter.itemDelete = null;
		}
	}
}
