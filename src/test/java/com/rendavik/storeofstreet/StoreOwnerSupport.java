package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Helpers of the store back office tests (J36–J41): the seeded owner's MyStore1Activity, list rows. */
public abstract class StoreOwnerSupport extends TestSupport {

	/** Logs the seeded owner (user 1, store 1) in and opens the back office; its header sets the store id. */
	MyStore1Activity owner() {
		login(PHONE);
		MyStore1Activity a = start(MyStore1Activity.class);
		// The header's store call must finish before storeID is read.
		awaitCall("Store9MyStore", 1);
		// storeID is static, and the back office tests rely on it being store 1.
		assertEquals("1", MyStore1Activity.storeID);
		return a;
	}

	/** The list of a fragment's view (R.id.listview pull-to-refresh, or R.id.listView). */
	static ListView list(View root) {
		View v = root.findViewById(R.id.listview);
		if (v instanceof PullToRefreshListView)
			return ((PullToRefreshListView) v).getRefreshableView();
		// R.id.listview is tried first, then R.id.listView.
		return (ListView) (v != null ? v : root.findViewById(R.id.listView));
	}

	/** A list's own adapter (pull-to-refresh wraps it with header and footer rows). */
	static Adapter adapter(ListView l) {
		Adapter a = l.getAdapter();
		// Unwrapped so index k is the adapter's own item k.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Builds the list's rows through its adapter and returns the first view showing text. */
	static TextView rowText(ListView l, String text) {
		Adapter a = adapter(l);
		for (int k = 0; k < a.getCount(); k++) {
			// Rows are built detached with a null convertView. Clicks on them still run the
			// listeners the adapter sets.
			TextView t = find(a.getView(k, null, l), text);
			if (t != null)
				return t;
		}
		throw new AssertionError("no row shows " + text);
	}

	static TextView find(View v, String text) {
		// A hidden view is skipped together with its children. Only visible text that matches
		// exactly is found.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				TextView t = find(((ViewGroup) v).getChildAt(k), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The child page of a tabbed back office fragment whose "type" argument is type. */
	static View page(MyStore1Activity a, String type) {
		// The container's fragment holds the tab pages in its child manager.
		Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.llContainer);
		for (Fragment f : host.getChildFragmentManager().getFragments())
			if (f != null && f.getArguments() != null && type.equals(f.getArguments().getString("type")))
				return f.getView();
		throw new AssertionError("no page " + type);
	}

	/** The fragment now shown in the back office. */
	static View shown(MyStore1Activity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.llContainer);
		assertTrue(f != null && f.getView() != null);
		return f.getView();
	}

	/** The pull-down refresh of a pull-to-refresh list, as the user's downward swipe triggers it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullDown(View root) throws Exception {
		// Only the two-way listener is called. The refreshing state is neither checked nor set
		// here.
		java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshListView v = (PullToRefreshListView) root.findViewById(R.id.listview);
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullDownToRefresh(v);
	}

	static void click(View v) {
		v.performClick();
		// Idling runs the work the click posted before any assert.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
