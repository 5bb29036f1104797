/*
 * Covers the visit history grid. Opening a product page through J14CartTest.product adds a
 * fourth-product visit, so the grid shows three products, newest first. The test opens one,
 * favourites another and deletes a selected item, then selects all and deletes again. After that
 * the grid shows its no-content view and has no adapter. Each delete triggers a fresh
 * User13GetProductVisited load, which is why the grid is fetched again after it.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.rendavik.storeofstreet.domain.MyHistory;

import org.junit.Test;

/** J20: the products a user visited (newest first): open one, favourite one, select and delete. */
public class J20HistoryTest extends TestSupport {

	static String title(GridView g, int k) {
		// Reads the product name through the MyHistory item at position k of the grid's adapter.
		return ((MyHistory) g.getAdapter().getItem(k)).getMyHistoryProduct().getProductName();
	}

	@Test
	public void historyEditAndFavourite() {
		login(PHONE);
		J14CartTest.product("4"); // a visit (J12)
		MyHistoryActivity a = start(MyHistoryActivity.class);
		awaitCall("User13GetProductVisited", 1);
		GridView g = (GridView) a.findViewById(R.id.gridView);
		assertEquals(3, g.getAdapter().getCount());
		assertEquals("冰糖心苹果", title(g, 0));
		assertEquals("香蕉", title(g, 1));
		assertEquals("牛肉面", title(g, 2));

		// open one; favourite another
		g.getAdapter().getView(1, null, g).performClick();
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("productId"));
		J14CartTest.tap(g.getAdapter().getView(2, null, g).findViewById(R.id.textViewCollect));
		awaitCall("Product04AddProductOption", 2);
		assertTrue(server.where("FavouriteProduct", "ProductId", "3").size() == 1);

		// edit: select the banana and delete it
		clickOn(a, "delete");
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlDelete).getVisibility());
		// Index 1 is the banana, as the title checks above show; it is selected before toDelete is
		// tapped.
		J14CartTest.tap(g.getAdapter().getView(1, null, g).findViewById(R.id.imageViewSelect));
		clickOn(a, "toDelete");
		awaitCall("User14DeleteProductVisited", 1);
		assertEquals("删除成功", toast());
		awaitCall("User13GetProductVisited", 2);
		// The removed visit is the one for productId 2, the same product opened from index 1
		// earlier.
		assertNull(server.find("Visit", "ProductId", "2"));
		g = (GridView) a.findViewById(R.id.gridView);
		assertEquals(2, g.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.rlDelete).getVisibility());

		// select all and delete: the history is empty
		clickOn(a, "delete");
		clickOn(a, "selectAll");
		clickOn(a, "toDelete");
		awaitCall("User13GetProductVisited", 3);
		assertTrue(server.where("Visit", "UserId", "1").isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.nocontent).getVisibility());
		// Once nothing is left, the grid is left without an adapter rather than given an empty
		// one.
		assertNull(((GridView) a.findViewById(R.id.gridView)).getAdapter());
	}
}
