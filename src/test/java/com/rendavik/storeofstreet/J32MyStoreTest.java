/*
 * Exercises a store owner's back office, reached through owner(): the header texts, the product
 * list, deleting a product and editing one. products reads the list from the page currently shown
 * inside MyStore1Activity. row finds a product by its name, and edit opens the editor from that
 * row's fix button. Each awaitCall count is a running total for the test, so every reload of the
 * owner's product list raises the expected number by one.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J32: the owner's back office: store header, own products, delete, edit price/stock/top. */
public class J32MyStoreTest extends StoreSupport {

	/**
	 * The list lives in the page view that shown returns, not in the activity's own layout.
	 */
	private static AdapterView<?> products(MyStore1Activity a) {
		return (AdapterView<?>) shown(a).findViewById(R.id.myListViewProduct);
	}

	/**
	 * Linear scan over the adapter's Product items, comparing by product name. A missing title
	 * fails here with its name instead of yielding a bad index.
	 */
	private static int row(AdapterView<?> l, String title) {
		for (int k = 0; k < l.getAdapter().getCount(); k++)
			if (title.equals(((com.rendavik.storeofstreet.domain.Product) l.getAdapter().getItem(k)).getProductName()))
				return k;
		throw new AssertionError("no row " + title);
	}

	/**
	 * Waits for both the product-info and product-image calls, so the editor's fields are filled
	 * before the caller reads them.
	 */
	private ModifyPublishProductAcitvity edit(MyStore1Activity a, String title) {
		AdapterView<?> l = products(a);
		rowView(l, row(l, title), R.id.textViewFix).performClick();
		ModifyPublishProductAcitvity m = follow(a, ModifyPublishProductAcitvity.class);
		awaitCall("Product06GetProductInfo", 1);
		awaitCall("Product05GetProductImg", 1);
		return m;
	}

	@Test
	public void dashboardDeleteEdit() {
		MyStore1Activity a = owner();
		assertEquals("我的店铺", text(a, R.id.textViewTitle));
		assertEquals("街角水果店", text(a, R.id.textViewName));
		assertEquals("店主:小王", text(a, R.id.textViewNickname));
		AdapterView<?> l = products(a);
		// The row count must equal the number of server products with StoreId 1.
		assertEquals(server.where("Product", "StoreId", "1").size(), l.getAdapter().getCount());
		assertTrue(texts(l).contains("招聘水果配送员"));

		rowView(l, row(l, "招聘水果配送员"), R.id.textViewDelete).performClick();
		// Deleting needs the confirmation dialog's ok. The list then reloads, which is the second
		// product-list call.
		clickAwait(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok), "Product03ProductDelete");
		assertEquals("删除成功", toast());
		awaitCall("Product07GetStoreProduct1", 2);
		assertFalse(texts(l).contains("招聘水果配送员"));
		assertNull(server.find("Product", "Title", "招聘水果配送员"));

		ModifyPublishProductAcitvity m = edit(a, "红富士苹果");
		assertEquals("红富士苹果", text(m, R.id.editTextProductName));
		assertEquals("29.90", text(m, R.id.editTextNewPrice));
		assertEquals("100", text(m, R.id.stock));
		assertTrue(((android.widget.RadioButton) m.findViewById(R.id.radioButtonFirstYes)).isChecked());
		type(m, R.id.editTextNewPrice, "25.00");
		type(m, R.id.stock, "80");
		click(m, R.id.radioButtonFirstNo);
		clickAwait(m, R.id.btn_ok, "Product03ProductEdit");
		assertEquals("修改成功", toast());
		assertTrue(m.isFinishing());
		Map<String, String> p = server.find("Product", "Title", "红富士苹果");
		assertEquals("25.00", p.get("Price"));
		assertEquals("80", p.get("StockNum"));
		assertEquals("0", p.get("Top"));
		// Resuming the back office triggers the third product-list load, which shows the new
		// price.
		resume(a); // back in the back office the list is reloaded
		awaitCall("Product07GetStoreProduct1", 3);
		assertTrue(texts(products(a)).contains("¥25.00"));
	}

	@Test
	public void editChecks() {
		ModifyPublishProductAcitvity m = edit(owner(), "香蕉");
		// Each row gives stock, old price and new price, then the expected toast. The first empty
		// or bad field decides the message, and the last row fails only because 16 is more than
		// 15.
		String[][] steps = { { "", "15", "9", "请输入商品库存！" }, { "50", "", "9", "原价不能为空" }, { "50", "15", "", "现价不能为空" },
				{ "50", "15", "九元", "价格只能为数字" }, { "50", "15", "16", "现价不能大于原价" } };
		for (String[] s : steps) {
			type(m, R.id.stock, s[0]);
			type(m, R.id.editTextOldPrice, s[1]);
			type(m, R.id.editTextNewPrice, s[2]);
			click(m, R.id.btn_ok);
			assertEquals(s[3], toast());
		}
		// No edit reached the server, so the banana's price stays 9.90.
		assertEquals(0, server.count("Product03ProductEdit"));
		List<Map<String, String>> l = server.where("Product", "Title", "香蕉");
		assertEquals("9.90", l.get(0).get("Price"));
	}
}
