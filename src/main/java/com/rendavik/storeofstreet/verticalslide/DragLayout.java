package com.rendavik.storeofstreet.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.rendavik.storeofstreet.R;

/**
 * Two pages stacked vertically, each as tall as the layout: R.id.first on top, R.id.second below.
 * Pulling up at the bottom of the first page brings in the second (the listener hears of it);
 * pulling down at the top of the second goes back. Inner scrolling views keep their own scrolling.
 */
public class DragLayout extends ViewGroup {
	/** How far (px) a pull must go before it turns the page when released. */
	private static final int DISTANCE_THRESHOLD = 100;
	private final Scroller scroller;
	private final int touchSlop;
	private View first, second;
	private int offset; // top of the first page: 0 (first shown) .. -height (second shown)
	private boolean onSecond, dragging;
	private float downX, downY, lastY;
	private ShowNextPageNotifier nextPageListener;

	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
		this.nextPageListener = nextPageListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both pages are required: with neither the ids nor two children present, onMeasure fails
		// on a null page.
		first = findViewById(R.id.first);
		second = findViewById(R.id.second);
		if (first == null || second == null) {
			first = getChildAt(0);
			second = getChildAt(1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each page is forced to exactly the layout's size, so one page fills the screen whatever
		// its content.
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		first.measure(w, h);
		second.measure(w, h);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		// During a drag or the settle animation the current offset is kept, so a relayout does not
		// snap the page. At rest it snaps to the current page's position, e.g. after a size
		// change.
		if (!dragging && scroller.isFinished()) {
			offset = onSecond ? -height : 0;
		}
		place();
	}

	private void place() {
		int width = getWidth(), height = getHeight();
		first.layout(0, offset, width, offset + height);
		// The second page always starts exactly one height below the first.
		second.layout(0, offset + height, width, offset + 2 * height);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			// A touch during the settle animation is taken, so onTouchEvent can stop the animation
			// under the finger.
			return !scroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only moves that pass the touch slop and are more vertical than horizontal can start
			// a page drag.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				View page = onSecond ? second : first;
				// A finger moving up (dy < 0) asks whether content can scroll further down.
				int direction = dy < 0 ? 1 : -1; // 1: content would scroll further down
				// Only a pull toward the other page counts: up on the first page, down on the
				// second.
				boolean toward = onSecond ? dy > 0 : dy < 0;
				// downY is turned into page coordinates by subtracting page.getTop(), which equals
				// offset or offset + height. x needs no shift because pages start at left 0.
				if (toward && !canScroll(page, direction, (int) downX, (int) downY - page.getTop())) {
					dragging = true;
					// Resetting lastY here means the page starts from this point rather than
					// jumping by the slop distance.
					lastY = ev.getY();
				}
			}
			return dragging;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any settle animation so the finger takes over from the current offset.
			scroller.forceFinished(true);
			dragging = true;
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// The offset is clamped to [-height, 0]. For example, with height 800, offset -790 and
			// a 20px move up, the result is -800.
			offset = Math.max(-getHeight(), Math.min(0, offset + (int) (ev.getY() - lastY)));
			lastY = ev.getY();
			place();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			boolean wasSecond = onSecond;
			// With height 800: from the first page a release below -100 turns the page. On the
			// second page it stays only while offset < -700, so a release at -720 stays and one at
			// -650 returns to the first page.
			onSecond = onSecond ? offset < -getHeight() + DISTANCE_THRESHOLD
					: offset < -DISTANCE_THRESHOLD;
			int target = onSecond ? -getHeight() : 0;
			// A 300 ms settle; computeScroll moves offset along it.
			scroller.startScroll(0, offset, 0, target - offset, 300);
			invalidate();
			// The listener fires only on the change from the first page to the second, not when
			// the second page is kept.
			if (onSecond && !wasSecond && nextPageListener != null) {
				nextPageListener.onDragNext();
			}
			return true;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			place();
		}
	}

	/** Whether a view under (x, y) of v (v's own coordinates) can still scroll in direction. */
	private static boolean canScroll(View v, int direction, int x, int y) {
		if (v.canScrollVertically(direction)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Child bounds are in the parent's scrolled coordinates. Children are tried from the
			// last drawn, the topmost, down.
			int sx = x + v.getScrollX(), sy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && sx >= child.getLeft() && sx < child.getRight()
						&& sy >= child.getTop() && sy < child.getBottom()
						&& canScroll(child, direction, sx - child.getLeft(), sy - child.getTop())) {
					return true;
				}
			}
		}
		return false;
	}
}
