/*
 * Checks the product detail page. For a sellable product, the page must show its info, gallery,
 * specs, first comment, detail HTML and tips, and a logged-in user's visit and favourite must be
 * recorded. For an information-only product, the buy bar is hidden and an anonymous visit leaves
 * no record. open is shared with other test classes and returns only after the info, image and
 * comment loads have finished. The full comment list is checked for paging at 20 rows, and a
 * product with no comments is checked to show its empty state.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.rendavik.backend.BackendServer;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.second.TipsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J12: a product page (info, images, specs, first comment, details, tips), visit, favourite, all comments. */
public class J12ProductDetailsTest extends ShopSupport {

	/**
	 * The product id reaches the page only as the productId extra. Three loads are awaited because
	 * the page fills its sections from separate calls.
	 */
	static CommonProductDetailsActivity open(String productId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonProductDetailsActivity.class).putExtra("productId", productId);
		CommonProductDetailsActivity d = start(CommonProductDetailsActivity.class, i);
		awaitCall("Product06GetProductInfo", 1);
		awaitCall("Product05GetProductImg", 1);
		awaitCall("Product06GetProductComment", 1);
		return d;
	}

	@Test
	public void productPageShowsAllAndRecordsVisitAndFavourite() throws Exception {
		login(PHONE);
		CommonProductDetailsActivity d = open("4");
		awaitCall("Product06GetProductDetails", 1);
		assertEquals("冰糖心苹果", text(d, R.id.textViewTitle));
		assertEquals("88.00", text(d, R.id.textViewOldPrice));
		assertEquals("销量40", text(d, R.id.textViewSalesNum));
		assertEquals("街角水果店", text(d, R.id.textViewStoreName));
		assertTrue(text(d, R.id.textViewPrice).endsWith("68.00"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.viewpagerparent).getVisibility()); // gallery images
		assertEquals(View.VISIBLE, d.findViewById(R.id.formatcontainer).getVisibility()); // specs
		assertEquals(View.VISIBLE, d.findViewById(R.id.bottom).getVisibility());
		assertEquals(1, rows(d.findViewById(R.id.myListViewJudge)).getCount()); // the newest comment
		// The detail section loads HTML into the WebView through loadDataWithBaseURL, and that
		// HTML must contain the product's name.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("冰糖心苹果"));
		assertEquals(1, mine("Visit", "1", "ProductId", "4")); // the visit is in the history
		assertEquals("11", server.find("Product", "Id", "4").get("VisitCount"));

		click(d, R.id.llColect);
		// This is the second call of this option method, because the visit recorded while the page
		// opened already counts as the first.
		awaitCall("Product04AddProductOption", 2);
		assertEquals("收藏成功", toast());
		assertEquals(1, mine("FavouriteProduct", "1", "ProductId", "4"));
		click(d, R.id.llColect);
		awaitCall("Product04AddProductOption", 3);
		// A second favourite attempt is refused by the server, and one favourite row remains.
		assertEquals("已收藏过", toast());

		click(d, R.id.textViewTips);
		TipsActivity tips = follow(d, TipsActivity.class);
		awaitCall("Product06GetProductReminder", 1);
		assertEquals(View.GONE, tips.findViewById(R.id.nocontent).getVisibility());
		click(d, R.id.textViewLookStore);
		assertEquals("1", follow(d, VipStoreActivity.class).getIntent().getStringExtra("storeId"));

		// all comments: the list pages through the product's comments, 20 a page
		for (int k = 0; k < 21; k++)
			server.insert("Comment", BackendServer.row("UserId", "2", "StoreId", "1", "ProductId", "4", "ProductScore", "100", "StoreScore", "100",
					"Content", "好评" + k, "CreatedDate", BackendServer.now()));
		click(d, R.id.rlAllJudge);
		JudgeListActivity all = follow(d, JudgeListActivity.class);
		View list = all.findViewById(R.id.myListViewJudge);
		// Before any refresh, the list shows the 2 comments it received from the page. A header
		// pull reloads page 1, which holds 20 of the 23 comments, and a footer pull adds the last
		// 3.
		assertEquals(2, rows(list).getCount());
		pull(list, false);
		awaitCall("Product06GetProductComment", 2);
		assertEquals(20, rows(list).getCount());
		pull(list, true);
		awaitCall("Product06GetProductComment", 3);
		assertEquals(23, rows(list).getCount());
	}

	@Test
	public void informationHasNoBuyBar_andAnonymousVisitsAreNotRecorded() throws Exception {
		CommonProductDetailsActivity d = open("5");
		// Product 5 is information only, so both the buy bar and the spec section are hidden.
		assertEquals(View.GONE, d.findViewById(R.id.bottom).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.formatcontainer).getVisibility());
		click(d, R.id.llColect); // not logged in: ignored
		assertEquals(0, server.count("Product04AddProductOption"));
		// The visit count is expected to keep its seeded value, because no user is logged in.
		assertEquals("3", server.find("Product", "Id", "5").get("VisitCount"));

		// a product without comments: its comment list still refreshes (empty, 暂无内容)
		click(d, R.id.rlAllJudge);
		JudgeListActivity none = follow(d, JudgeListActivity.class);
		pull(none.findViewById(R.id.myListViewJudge), false);
		awaitCall("Product06GetProductComment", 2);
		assertEquals(View.VISIBLE, none.findViewById(R.id.nocontent).getVisibility());
	}
}
