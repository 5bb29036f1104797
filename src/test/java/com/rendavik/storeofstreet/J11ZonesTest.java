/*
 * Walks the zone grid on the shop home through its three kinds of zone: a product zone with its
 * own advert, a store zone that pages its stores, and a zone that lists child zones. Each kind
 * opens its own activity, and a row tapped inside it passes the storeId on to VipStoreActivity.
 * Extra ZoneStore rows are inserted just before the store zone opens, so its first page is full
 * and a footer pull has more to load.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rendavik.backend.BackendServer;
import com.rendavik.storeofstreet.second.SalesProductsActivity;
import com.rendavik.storeofstreet.second.ZoneStoresActivity;
import com.rendavik.storeofstreet.second.ZoneStoresActivity2;

import org.junit.Test;

import java.util.Arrays;

/** J11: the home zone grid opens product zones, store zones and zones of zones. */
public class J11ZonesTest extends ShopSupport {

	@Test
	public void browseZones() throws Exception {
		MainActivity main = start(MainActivity.class);
		// The grid is read only after the zone list has loaded, so the tapped indexes line up with
		// the seeded zones.
		awaitCall("Shopping6GetZoneList", 1);
		View zones = main.findViewById(R.id.myGridView2);

		tapRow(zones, 0); // 今日特价: products
		SalesProductsActivity sales = follow(main, SalesProductsActivity.class);
		awaitCall("Shopping7GetZoneProductList", 1);
		assertEquals("今日特价", text(sales, R.id.textViewTitle));
		assertEquals(Arrays.asList("香蕉", "阳春面"), names(sales.findViewById(R.id.myGridViewProducts)));
		assertEquals(View.VISIBLE, sales.findViewById(R.id.rlViewPager).getVisibility()); // the zone's AdType 12 advert

		for (int k = 0; k < 7; k++) // 9 stores: 8 a page
			server.insert("ZoneStore", BackendServer.row("ZoneId", "2", "StoreId", "2"));
		tapRow(zones, 1); // 好店推荐: stores
		ZoneStoresActivity2 stores = follow(main, ZoneStoresActivity2.class);
		awaitCall("Shopping8GetZoneStoreList", 1);
		View list = stores.findViewById(R.id.myListViewStores);
		// The first page holds 8 of the 9 stores. The footer pull then loads page 2, which adds
		// the last store and brings the list to 9.
		assertEquals(8, rows(list).getCount());
		pull(list, true);
		awaitCall("Shopping8GetZoneStoreList", 2);
		assertEquals(9, rows(list).getCount());
		tapRow(list, 1);
		// Row 1 on the first page is expected to be store 3.
		assertEquals("3", follow(stores, VipStoreActivity.class).getIntent().getStringExtra("storeId"));

		tapRow(zones, 3); // 实惠专区: zones of the zone
		ZoneStoresActivity sub = follow(main, ZoneStoresActivity.class);
		// The child-zone screen uses the same zone-list call, so this is its second call in the
		// test.
		awaitCall("Shopping6GetZoneList", 2);
		View children = sub.findViewById(R.id.myListViewStores);
		assertEquals(2, rows(children).getCount());
		tapRow(children, 1); // 美食小店
		ZoneStoresActivity2 food = follow(sub, ZoneStoresActivity2.class);
		awaitCall("Shopping8GetZoneStoreList", 3);
		tapRow(food.findViewById(R.id.myListViewStores), 0);
		// This wait is call 3 of the store-list query, counted across both store screens. The
		// first store in the food zone is store 2.
		assertEquals("2", follow(food, VipStoreActivity.class).getIntent().getStringExtra("storeId"));
	}
}
