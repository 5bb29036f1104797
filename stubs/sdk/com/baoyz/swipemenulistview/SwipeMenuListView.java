// Stand-in for baoyz's SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves.
// A ListView whose rows hold the creator's menu items beside the adapter's row; a horizontal swipe
// to the left on a row shows them, a swipe back hides them, and a tap on one is reported with the
// row position and the item index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Return true to keep the menu shown, false to close it. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private final int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private int openPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		if (adapter != null) {
			// rows move when the data changes: no menu stays open
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					openPosition = INVALID_POSITION;
				}
			});
		}
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			if (openPosition != INVALID_POSITION && openPosition != downPosition) {
				closeMenu();
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
			swipe(ev.getX() - downX);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
			swiping = true;
			// the list stops treating this touch as a tap or a scroll
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				swipe(ev.getX() - downX);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return downPosition != INVALID_POSITION && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	/** Left (dx < 0) shows the touched row's menu, right hides it. */
	private void swipe(float dx) {
		// Any leftward move past the touch slop opens the menu here at once, while the library
		// decides only when the finger lifts: it opens the menu on a fling or a drag past half the
		// menu's width, and otherwise slides it back shut.
		if (dx < 0 && openPosition != downPosition) {
			closeMenu();
			Row row = rowAt(downPosition);
			if (row != null && row.hasMenu()) {
				openPosition = downPosition;
				row.setOpen(true);
			}
		} else if (dx > 0 && openPosition == downPosition) {
			closeMenu();
		}
	}

	private void closeMenu() {
		openPosition = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Row) {
				((Row) getChildAt(i)).setOpen(false);
			}
		}
	}

	private Row rowAt(int position) {
		View v = getChildAt(position - getFirstVisiblePosition());
		return v instanceof Row ? (Row) v : null;
	}

	/** One list row: the adapter's view, then the menu items (hidden while closed). */
	private class Row extends LinearLayout implements View.OnClickListener {
		final SwipeMenu menu;
		final List<TextView> itemViews = new ArrayList<TextView>();
		View content;
		int position;

		Row(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			setOrientation(HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView tv = new TextView(context);
				tv.setText(item.getTitle());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				tv.setGravity(Gravity.CENTER);
				Drawable bg = item.getBackground();
				if (bg != null) {
					tv.setBackgroundDrawable(bg.getConstantState() != null ? bg.getConstantState().newDrawable() : bg);
				}
				tv.setTag(i);
				tv.setOnClickListener(this);
				tv.setVisibility(GONE);
				addView(tv, new LayoutParams(item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
				itemViews.add(tv);
			}
		}

		boolean hasMenu() {
			return !itemViews.isEmpty();
		}

		void setContent(View v) {
			if (v == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			addView(v, 0, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1f));
			content = v;
		}

		/**
		 * This stub only switches the menu items between gone and visible, with no motion; the
		 * library scrolls the menu into view as the finger moves and animates it open or closed.
		 */
		void setOpen(boolean open) {
			for (TextView tv : itemViews) {
				tv.setVisibility(open ? VISIBLE : GONE);
			}
		}

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			boolean keepOpen = menuItemClickListener != null
					&& menuItemClickListener.onMenuItemClick(position, menu, index);
			if (!keepOpen) {
				closeMenu();
			}
		}
	}

	/** Wraps the app's adapter: each row view goes inside a Row with its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row;
			if (convertView instanceof Row) {
				row = (Row) convertView;
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new Row(getContext(), menu);
			}
			row.setContent(adapter.getView(position, row.content, parent));
			row.position = position;
			row.setOpen(position == openPosition);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
