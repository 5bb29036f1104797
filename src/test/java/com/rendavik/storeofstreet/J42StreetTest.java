package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.rendavik.app.tools.DensityUtils;
import com.rendavik.storeofstreet.second.MapActivity;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J42: the street panorama from the Street tab: blocks, opposite side, position, search, hot areas. */
public class J42StreetTest extends TestSupport {

	/**
	 * Each test sets this before the helpers below use it.
	 */
	private StreetActivity st;

	/** Waits for the n-th call of method and the street view it answers (drawn after 2 s). */
	private void await(String method, int n) {
		awaitCall(method, n);
		// The main looper is run 3 s ahead, past the 2 s delay after which the street view is
		// drawn.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
	}

	private ViewGroup movie() {
		return (ViewGroup) st.findViewById(R.id.movieLayout);
	}

	/** The street view shows count images, the compass labels and the street name picked in the road spinner. */
	private void assertShows(int count, String left, String right, String street) {
		assertEquals(count, movie().getChildCount());
		assertEquals(left, text(st, R.id.textViewLeft));
		assertEquals(right, text(st, R.id.textViewRight));
		// Spinner items are maps whose "name" key holds the street name.
		assertEquals(street, ((Map<?, ?>) ((Spinner) st.findViewById(R.id.spinnerRoad)).getSelectedItem()).get("name"));
	}

	/** The user puts a finger on the strip (below the hot areas) and scrolls it to x. */
	private void dragTo(int x) {
		View sv = st.findViewById(R.id.scrollView);
		// The finger goes down 2 px above the strip's bottom edge, below the hot areas, so the
		// scroll that follows counts as the user's drag.
		sv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, sv.getHeight() - 2, 0));
		sv.scrollTo(x, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the middle of the hot area of the image at index (once its picture and areas are in). */
	private void tapHotArea(int index) {
		final View img = movie().getChildAt(index).findViewById(R.id.movie_image);
		idleUntil(() -> {
			// A point 40% across and 45% down the image. The image's hot area must cover it.
			float x = img.getWidth() * 0.4f, y = img.getHeight() * 0.45f;
			// An unconsumed DOWN means the picture or its areas are not in yet, so idleUntil tries
			// again.
			if (!img.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)))
				return false;
			// UP is sent only after DOWN was taken, so every tap is complete.
			img.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			return true;
		}, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void browseTheStreet() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_tab1);
		st = follow(main, StreetActivity.class);
		await("Image01GetDefaultImage", 1);
		assertShows(3, "西", "东", "解放路"); // block 1 of 解放路's north side

		// scrolled to the right end: the next block; back to the left end: the previous one
		dragTo(movie().getWidth() - DensityUtils.getScreenW(st));
		await("GetNextBlockStreetImage", 1);
		assertShows(2, "西", "东", "解放路");
		// Moving away first makes the return to 0 a real scroll to the left end.
		dragTo(50);
		sleep(1100); // the strip reloads at most once a second
		dragTo(0);
		await("GetLastBlockStreetImage", 1);
		assertShows(3, "西", "东", "解放路");

		// the opposite side looks the other way
		clickOn(st, "changeStreet");
		await("GetDragBlockStreetImage", 1);
		assertShows(3, "东", "西", "解放路");

		// door number of 老街面馆 (A002): back on the north side
		type(st, R.id.editTextSearch, "A002");
		clickOn(st, "search");
		await("Image04SearchByStoreNo", 1);
		assertShows(3, "西", "东", "解放路");

		// my position (the device stands on 中山路)
		System.setProperty("baidu.location.latitude", "30.2551");
		System.setProperty("baidu.location.longitude", "120.1801");
		try {
			clickOn(st, "location");
			await("Street08MyPosition", 1);
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
		}
		assertShows(2, "南", "北", "中山路");

		// its first image links back to 解放路; there the first store front opens 街角水果店 (store 1)
		tapHotArea(0);
		await("Street07LookImage", 1);
		assertShows(3, "西", "东", "解放路");
		tapHotArea(0);
		Intent store = shadowOf(st).getNextStartedActivity();
		assertEquals(VipStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("storeId"));

		// the map: another position typed in goes back to the street view
		clickOn(st, "locationOneStore");
		MapActivity map = follow(st, MapActivity.class);
		type(map, R.id.editTextLat, "30.2499");
		type(map, R.id.editTextLng, "120.1739");
		clickOn(map, "confirm");
		// The map's result is handed back by hand, because the test does not deliver it to the
		// street screen.
		shadowOf(st).receiveResult(shadowOf(st).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		await("Street08MyPosition", 2);
		assertShows(3, "东", "西", "解放路");

		// full screen hides the bars until the small-screen button is tapped
		clickOn(st, "showAllScreen");
		assertEquals(View.GONE, st.findViewById(R.id.llTitleBar).getVisibility());
		click(st, R.id.imageViewShowSmall);
		assertEquals(View.VISIBLE, st.findViewById(R.id.llTitleBar).getVisibility());

		// the road spinner: 中山路
		((Spinner) st.findViewById(R.id.spinnerRoad)).setSelection(2);
		await("Image02GetStreetImage", 1);
		assertShows(2, "南", "北", "中山路");
	}

	@Test
	public void fromAStorePage_unknownDoorNumberAndStreetEnds() {
		// a store page's "look at the street" opens on the store's front (老街面馆, image 2)
		st = start(StreetActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StreetActivity.class)
				.putExtra("lookOneStore", "2"));
		await("Street07LookImage", 1);
		assertShows(3, "西", "东", "解放路");

		type(st, R.id.editTextSearch, "Z999");
		clickOn(st, "search");
		// Only awaitCall is used: no new street view is drawn, and the strip keeps its 3 images.
		awaitCall("Image04SearchByStoreNo", 1);
		assertEquals("没有找到门牌号为Z999的店铺！", toast());
		assertEquals(3, movie().getChildCount());

		// At the street's start, asking for the previous block answers with a toast and leaves the
		// images as they are.
		dragTo(50);
		dragTo(0);
		awaitCall("GetLastBlockStreetImage", 1);
		assertEquals("已经是街道起点了！", toast());
		assertEquals(3, movie().getChildCount());
	}
}
