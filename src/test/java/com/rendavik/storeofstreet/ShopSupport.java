package com.rendavik.storeofstreet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rendavik.storeofstreet.domain.Product;
import com.rendavik.storeofstreet.domain.StoreInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the shop browsing tests (J08-J13, J22): list rows, pull gestures, popup picks. */
public abstract class ShopSupport extends TestSupport {

	/** The adapter of a list, grid or pull-to-refresh list, without header/footer wrapping. */
	static ListAdapter rows(View v) {
		// The pull-to-refresh wrapper holds the real list inside it.
		if (v instanceof PullToRefreshBase)
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		ListAdapter a = (ListAdapter) ((AdapterView<?>) v).getAdapter();
		// Header and footer rows wrap the adapter. Unwrapping makes row k item k.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The product or store names a list shows, in order. */
	static List<String> names(View v) {
		List<String> out = new ArrayList<>();
		ListAdapter a = rows(v);
		// A list with no adapter yields an empty list.
		for (int k = 0; a != null && k < a.getCount(); k++) {
			Object o = a.getItem(k);
			// Any item that is not a Product is cast to StoreInfo. Any other type throws.
			out.add(o instanceof Product ? ((Product) o).getProductName() : ((StoreInfo) o).getStoreName());
		}
		return out;
	}

	/** Clicks row k of a list (its own click listener, as a tap on it). */
	static void tapRow(View v, int k) {
		if (v instanceof PullToRefreshBase)
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		AdapterView<?> list = (AdapterView<?>) v;
		View row = rows(list).getView(k, null, list);
		// A row with its own listener takes the click. Otherwise the list's item click runs, with
		// the position moved past the header rows the list counts.
		if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, k + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0), k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's pull on a pull-to-refresh view, released as onTouchEvent does: up = the footer pull (next page), else the header pull. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(View v, boolean up) throws Exception {
		PullToRefreshBase p = (PullToRefreshBase) v;
		// The view's mode must allow a pull in that direction.
		assertTrue("the mode allows no such pull", up ? p.getMode().showFooterLoadingLayout() : p.getMode().showHeaderLoadingLayout());
		// A view that is still refreshing ignores a new pull.
		assertFalse("still refreshing: the pull is eaten", p.isRefreshing());
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		// The current mode tells the listener which end was pulled.
		mode.set(v, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		state.setAccessible(true);
		// The view is put into REFRESHING as a release does, so a second pull before the refresh
		// completes fails the check above.
		state.invoke(p, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
		Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener"), two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		one.setAccessible(true);
		two.setAccessible(true);
		// A single listener handles both directions. Otherwise the two-way listener is called by
		// direction.
		if (one.get(v) != null)
			((PullToRefreshBase.OnRefreshListener) one.get(v)).onRefresh(p);
		else if (up)
			((PullToRefreshBase.OnRefreshListener2) two.get(v)).onPullUpToRefresh(p);
		else
			((PullToRefreshBase.OnRefreshListener2) two.get(v)).onPullDownToRefresh(p);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The popup window shown last. */
	static PopupWindow popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no popup", w != null && w.isShowing());
		return w;
	}

	/** Picks row k of the list `listId` inside the popup shown last. */
	static void pick(int listId, int k) {
		ListView lv = (ListView) popup().getContentView().findViewById(listId);
		// Position and id are both k, so this holds only for popup lists without header rows.
		lv.performItemClick(lv.getAdapter().getView(k, null, lv), k, k);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many rows of a table belong to the user and hold value in col. */
	static int mine(String table, String userId, String col, String value) {
		int n = 0;
		for (java.util.Map<String, String> r : server.where(table, "UserId", userId))
			n += value.equals(r.get(col)) ? 1 : 0;
		return n;
	}
}
