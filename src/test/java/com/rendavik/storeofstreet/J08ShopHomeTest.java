package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** J08: Main ▸ Shop shows banner, categories, zones, red-packet badge and the product list with paging. */
public class J08ShopHomeTest extends ShopSupport {

	@Test
	public void homeShowsSeededDataAndPages() throws Exception {
		MainActivity main = start(MainActivity.class);
		awaitCall("Shopping6GetIndexProductList", 1);
		awaitCall("Shopping5GetRedPackageNum", 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlViewPager).getVisibility()); // two AdType 11 adverts
		assertEquals(3 + 1, rows(main.findViewById(R.id.myGridView)).getCount()); // recommended categories + 更多
		assertEquals(server.where("Zone", "ParentID", "0").size(), rows(main.findViewById(R.id.myGridView2)).getCount());
		// The badge counts unassigned red packets, those with an empty UserId, whose Status is
		// "1".
		int pool = 0;
		for (Map<String, String> p : server.where("RedPackage", "UserId", ""))
			pool += "1".equals(p.get("Status")) ? 1 : 0;
		assertEquals(String.valueOf(pool), text(main, R.id.textViewRedBagNumber));

		// page 1: the recommended (Top) products; the footer pull appends the newest ones
		View list = main.findViewById(R.id.iv_content);
		assertEquals(Arrays.asList("红富士苹果", "香蕉"), names(list));
		pull(list, true);
		awaitCall("Shopping6GetIndexProductList", 2);
		// Page 2 appends every product except ProductType "1" after the two Top ones, so the list
		// has 2 + all rows.
		int all = 0;
		for (Map<String, String> p : server.t("Product"))
			all += "1".equals(p.get("ProductType")) ? 0 : 1;
		assertEquals(2 + all, names(list).size());
		assertEquals("碎花连衣裙", names(list).get(2)); // newest first
		pull(list, false); // the header pull starts over at page 1
		awaitCall("Shopping6GetIndexProductList", 3);
		assertEquals(2, names(list).size());

		// Row 1 is 香蕉, whose productId is "2".
		tapRow(list, 1);
		assertEquals("2", follow(main, CommonProductDetailsActivity.class).getIntent().getStringExtra("productId"));
	}
}
