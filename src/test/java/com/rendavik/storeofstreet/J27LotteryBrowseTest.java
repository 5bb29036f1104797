/*
 * Seeds 20 extra running periods and walks the 一元夺宝 home: the banner, one announced period, hot
 * items in pages of 20, and a footer pull that loads the rest. It then checks the all-announced
 * list and a search that either finds one item or shows the empty view. pullUp reaches the
 * pull-to-refresh view's private listener by reflection and calls its pull-up callback directly,
 * in place of a swipe.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rendavik.backend.BackendServer;
import com.rendavik.storeofstreet.second.AllWinProductActivity;
import com.rendavik.storeofstreet.second.SearchYiyuanProductActivty;
import com.rendavik.storeofstreet.second.YiyuanBuyActivity;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;
import com.rendavik.storeofstreet.second.YiyuanProductsActivity;

import org.junit.Test;

/** J27: 一元夺宝 home (banner, latest announced, hot items with paging), all announced, search. */
public class J27LotteryBrowseTest extends TestSupport {

	/**
	 * Counts the adapter items of the AdapterView with the given id; the cast throws
	 * ClassCastException for any other view type.
	 */
	static int count(android.app.Activity a, int id) {
		return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
	}

	/** The footer pull of a pull-to-refresh view, as the user's upward swipe triggers it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullUp(PullToRefreshBase v) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the field is absent. If no
		// OnRefreshListener2 was set, the field is null and the call below throws
		// NullPointerException.
		java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(v)).onPullUpToRefresh(v);
	}

	@Test
	public void browseAndSearch() throws Exception {
		for (int k = 0; k < 20; k++) // 22 running periods: two pages of 20
			server.insert("OneProduct", BackendServer.row("ProductId", "101", "StoreId", "1", "Title", "手环" + k,
					"ImageUrl", "", "Amount", "5", "PersonalTimes", "5", "RemainTimes", "5", "Period", String.valueOf(3 + k),
					"IsOpen", "0"));
		YiyuanBuyActivity home = start(YiyuanBuyActivity.class);
		awaitCall("Shopping13HotOneProduct", 1);
		awaitCall("Shopping12NewPublish", 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlViewPagerYiyuan).getVisibility());
		assertEquals(1, count(home, R.id.myGridViewYiyuan)); // period 1 of 智能手环, announced
		assertEquals(20, count(home, R.id.myGridViewDuobao));
		// the most sold first: 蓝牙耳机 has 7 of 10 sold
		AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.myGridViewDuobao);
		assertEquals("3", ((com.rendavik.storeofstreet.domain.WinProduct) hot.getAdapter().getItem(0)).getId());
		pullUp((PullToRefreshBase<?>) home.findViewById(R.id.scrollViewYiyuan));
		awaitCall("Shopping13HotOneProduct", 2);
		// The pull loads page two: 20 on the first page plus the remaining 2 make 22.
		assertEquals(22, count(home, R.id.myGridViewDuobao));

		// banner → the period it links to
		View banner = ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpagerYiyuan)).getChildAt(0);
		banner.performClick();
		// The banner click opens details for the period id carried in the "duobaoid" extra, here
		// 3.
		assertEquals("3", follow(home, YiyuanBuyProductDetails.class).getIntent().getStringExtra("duobaoid"));

		clickOn(home, "showAll");
		AllWinProductActivity all = follow(home, AllWinProductActivity.class);
		awaitCall("Shopping12NewPublish", 2);
		assertEquals(1, ((ListView) all.findViewById(R.id.listViewWinProduct)).getAdapter().getCount());

		// Each search is submitted from the same search screen and followed into a fresh results
		// activity, so the second search is checked on its own page.
		clickOn(home, "search");
		SearchYiyuanProductActivty search = follow(home, SearchYiyuanProductActivty.class);
		type(search, R.id.editTextSearch, "耳机");
		click(search, R.id.imageViewSearch);
		YiyuanProductsActivity found = follow(search, YiyuanProductsActivity.class);
		awaitCall("Shopping14SearchOneProduct", 1);
		assertEquals(1, count(found, R.id.gridViewProducts));
		assertEquals(View.GONE, found.findViewById(R.id.nocontent).getVisibility());
		type(search, R.id.editTextSearch, "冰箱");
		click(search, R.id.imageViewSearch);
		found = follow(search, YiyuanProductsActivity.class);
		awaitCall("Shopping14SearchOneProduct", 2);
		// A term with no match leaves the grid empty and makes the nocontent view visible.
		assertEquals(0, count(found, R.id.gridViewProducts));
		assertEquals(View.VISIBLE, found.findViewById(R.id.nocontent).getVisibility());
	}
}
