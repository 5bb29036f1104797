/*
 * Covers search from the shop home. The tests check the hot words, that an empty keyword is
 * ignored, product results with sort and filter popups, the local history, and store results
 * sorted by distance and filtered by area or street. openSearch opens SearchActivity from the home
 * search box and waits for the hot words, so every test begins with a loaded screen. Results
 * always open in OneClassificationActivity, whose sort and area popups re-query the server, and
 * each re-query is awaited by its running call count before the list is read.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.rendavik.app.base.MyApplication;
import com.rendavik.storeofstreet.second.SearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** J10: search from the shop home (hot words, history, empty keyword ignored), then sort and filter products and stores. */
public class J10SearchTest extends ShopSupport {

	private static SearchActivity openSearch() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.editTextSearch);
		SearchActivity search = follow(main, SearchActivity.class);
		awaitCall("Shopping9GetSearchKeyWords", 1);
		return search;
	}

	@Test
	public void searchProductsSortAndFilter() {
		SearchActivity search = openSearch();
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.flowlayoutHotSearch);
		assertEquals(3, hot.getChildCount());
		// With no keyword typed, tapping search must start no activity, so the next started
		// activity is null.
		click(search, R.id.imageViewSearch); // empty keyword: nothing happens
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, R.id.editTextSearch, "苹果");
		click(search, R.id.imageViewSearch);
		OneClassificationActivity found = follow(search, OneClassificationActivity.class);
		awaitCall("Shopping11GetProductList", 1);
		View list = found.findViewById(R.id.iv_content);
		// The default order puts the product with more sales first.
		assertEquals(Arrays.asList("冰糖心苹果", "红富士苹果"), names(list)); // best sellers first
		click(found, R.id.textViewSort);
		pick(R.id.lv_popu_one_listview, 3); // 价格最低
		awaitCall("Shopping11GetProductList", 2);
		// Sorting by lowest price reverses the two apples, and the sort label takes the name of
		// the chosen option.
		assertEquals(Arrays.asList("红富士苹果", "冰糖心苹果"), names(list));
		assertEquals("价格最低", text(found, R.id.textViewSort));
		click(found, R.id.textViewSelect);
		pick(R.id.lv_popu_one_listview, 1); // 只看信息
		awaitCall("Shopping11GetProductList", 3);
		assertEquals("没有找到相关的宝贝！", toast());
		// The filter returns nothing, so the app shows its empty-result toast and the list is left
		// empty.
		assertEquals(Collections.emptyList(), names(list));

		// the keyword is kept in the local history; a hot word opens its tab
		search = openSearch();
		// The keyword from the first search was saved locally, so the history list shows one row.
		assertEquals(1, rows(search.findViewById(R.id.myListViewHistory)).getCount());
		((ViewGroup) search.findViewById(R.id.flowlayoutHotSearch)).getChildAt(1).performClick(); // 面馆, a store word
		OneClassificationActivity stores = follow(search, OneClassificationActivity.class);
		awaitCall("Shopping10GetStoreList", 1);
		assertEquals(Arrays.asList("老街面馆"), names(stores.findViewById(R.id.iv_content)));
	}

	@Test
	public void searchStoresByDistanceAndStreet() {
		// The coordinates are set before the search opens, so the store query can compute
		// distances from them.
		MyApplication.application.lat = "30.251"; // the location stand-in's fix, next to 老街面馆
		MyApplication.application.lon = "120.171";
		SearchActivity search = openSearch();
		((Spinner) search.findViewById(R.id.spinnerSearchType)).setSelection(1); // 店铺
		// The spinner's selection listener runs through the main looper and switches the search to
		// stores, so the looper is idled before typing.
		shadowOf(Looper.getMainLooper()).idle();
		type(search, R.id.editTextSearch, "街");
		click(search, R.id.imageViewSearch);
		OneClassificationActivity found = follow(search, OneClassificationActivity.class);
		awaitCall("Shopping10GetStoreList", 1);
		View list = found.findViewById(R.id.iv_content);
		assertEquals(Arrays.asList("街角水果店", "老街面馆"), names(list));

		click(found, R.id.textViewSort);
		pick(R.id.lv_popu_one_listview, 1); // 离我最近
		awaitCall("Shopping10GetStoreList", 2);
		assertEquals(Arrays.asList("老街面馆", "街角水果店"), names(list));
		// The nearest store is expected to report a distance of "0" from these coordinates.
		assertEquals("0", ((com.rendavik.storeofstreet.domain.StoreInfo) rows(list).getItem(0)).getStoreDistance());

		click(found, R.id.textViewArea);
		pick(R.id.lv_popu_left_listview, 0); // 附近 ▸ 1km
		pick(R.id.lv_popu_right_listview, 0);
		awaitCall("Shopping10GetStoreList", 3);
		assertEquals(Arrays.asList("老街面馆", "街角水果店"), names(list));
		assertEquals("附近1km", text(found, R.id.textViewArea));
		click(found, R.id.textViewArea);
		// Picking a street clears the distance range, and neither store lies on that street, so
		// the result is an empty-store toast and the street name on the label.
		pick(R.id.lv_popu_left_listview, 2); // 中山路: neither store is there
		awaitCall("Shopping10GetStoreList", 4);
		assertEquals("没有找到相关的店铺", toast());
		assertEquals("中山路", text(found, R.id.textViewArea));
		click(found, R.id.textViewArea);
		// Going back to the 1 km range must drop the street filter, so both stores are listed
		// again.
		pick(R.id.lv_popu_left_listview, 0); // 附近 ▸ 1km again: the street pick no longer applies
		pick(R.id.lv_popu_right_listview, 0);
		awaitCall("Shopping10GetStoreList", 5);
		assertEquals(Arrays.asList("老街面馆", "街角水果店"), names(list));
	}
}
