/*
 * Exercises the favourites screen's two lists, products first and stores second, each filled by
 * its own backend call. For each list it opens the first row and checks the id handed to the next
 * activity. It then slides that row open with synthetic touch events and taps its delete text,
 * expecting the delete call, no favourites left for user 1 in the backend and an empty adapter.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.rendavik.storeofstreet.collectedproductslidedelete.ListItemDelete;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;

/** J19: favourite products and stores: open one, slide a row to delete it. */
public class J19FavouritesTest extends TestSupport {

	/** Drags the list's first row to the left by the finger, as the user slides it. */
	static ListItemDelete slide(ListView lv) {
		// getChildAt works on laid-out children, so this is the first row currently visible.
		View row = lv.getChildAt(0);
		// The touch starts 20 px in from the list's right edge, at the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The events are 20 ms apart: the finger goes down, moves 40 px left, then 400 px left of
		// the start, and lifts there.
		float[] xs = { x, x - 40, x - 400, x - 400 };
		for (int k = 0; k < actions.length; k++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, actions[k], xs[k], y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The cast requires the row view itself to be the sliding ListItemDelete.
		return (ListItemDelete) row;
	}

	static ListView list(android.support.v4.app.Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	@Test
	public void productsAndStores() {
		login(PHONE);
		MyCollectActivity a = start(MyCollectActivity.class);
		awaitCall("User17MyFavouriteProduct", 1);
		// Fragment 0 holds the product list; fragment 1 is used only after lookCollectedStore is
		// tapped.
		ListView products = list(a.getSupportFragmentManager().getFragments().get(0));
		assertEquals(1, products.getChildCount());
		products.performItemClick(products.getChildAt(0), 0, 0);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("productId"));

		ListItemDelete row = slide(products);
		assertTrue(row.isOpen());
		row.findViewById(R.id.textViewDelete).performClick();
		awaitCall("User17MyFavouriteProductDelete", 1);
		assertEquals("删除成功", toast());
		assertTrue(server.where("FavouriteProduct", "UserId", "1").isEmpty());
		assertEquals(0, products.getAdapter().getCount());

		clickOn(a, "lookCollectedStore");
		awaitCall("User18MyFavouriteStore", 1);
		ListView stores = list(a.getSupportFragmentManager().getFragments().get(1));
		assertEquals(4f, ((RatingBar) stores.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01); // from its comments
		stores.performItemClick(stores.getChildAt(0), 0, 0);
		// peekNextStartedActivity leaves the intent queued, so the next line reads the same intent
		// for its extra.
		assertEquals(VipStoreActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("storeId"));
		slide(stores).findViewById(R.id.textViewDelete).performClick();
		awaitCall("User19MyFavouriteStoreDelete", 1);
		assertTrue(server.where("FavouriteStore", "UserId", "1").isEmpty());
		assertEquals(0, stores.getAdapter().getCount());
	}
}
