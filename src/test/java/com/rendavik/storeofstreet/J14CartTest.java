/*
 * Drives a product page and the cart screen through Robolectric and checks both the screens and
 * the rows in `server` after each step. `product` opens a product page and waits for its two
 * product calls. `popup` taps a handler and returns the content of the popup that appears. `tap`
 * clicks a view and then runs the main looper's queued work, so later assertions see the result.
 * `line` reads a user's stored cart row. The single test strings these together: it adds a
 * product, opens the cart, and then uses check boxes, quantity buttons and delete, waiting on
 * rising per-call counts.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavik.storeofstreet.domain.Bean_CartItem_sub;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J14: add a product with its specs to the cart (stock limit), then the cart: check boxes, total, quantity, delete. */
public class J14CartTest extends TestSupport {

	/** Opens a product page once its data is in. */
	static CommonProductDetailsActivity product(String productId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonProductDetailsActivity.class).putExtra("productId", productId);
		CommonProductDetailsActivity a = start(CommonProductDetailsActivity.class, i);
		// The page is only returned after both the format call and the info call have been
		// awaited, so callers can use the spec popup straight away.
		awaitCall("Product06GetProductFormat", 1);
		awaitCall("Product06GetProductInfo", 1);
		return a;
	}

	/** Taps the product page's button (add to cart / buy) and returns the popup it shows. */
	static View popup(CommonProductDetailsActivity a, String handler) {
		clickOn(a, handler);
		// The assertion below fails the test if the handler did not actually show a popup.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	static void tap(View v) {
		v.performClick();
		// Without idling the looper, work the click posted to the main thread would not have run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first stored row of this user whose ProductId matches, or null if there is none,
	 * which the deletion check relies on.
	 */
	static Map<String, String> line(String userId, String productId) {
		for (Map<String, String> l : server.where("CartProduct", "UserId", userId))
			if (l.get("ProductId").equals(productId))
				return l;
		return null;
	}

	@Test
	public void addAndEditCart() {
		login(PHONE);
		CommonProductDetailsActivity product = product("4");
		View p = popup(product, "addToShopCart");
		// both specs must be chosen
		tap(p.findViewById(R.id.textViewCommit));
		assertEquals("请选择规格！", toast());
		ListView specs = (ListView) p.findViewById(R.id.listView);
		// Taps the first choice in each of the two spec groups.
		for (int k = 0; k < 2; k++)
			tap(((ViewGroup) specs.getAdapter().getView(k, null, specs).findViewById(R.id.flowlayout)).getChildAt(0));
		// the quantity stops at the stock (30)
		for (int k = 0; k < 31; k++)
			tap(p.findViewById(R.id.textViewIncre));
		// The loop makes 31 taps, one more than the stock, so the field stays at 30.
		assertEquals("30", ((TextView) p.findViewById(R.id.textViewProductCount)).getText().toString());
		// Stepping down to 29 makes the saved quantity differ from the cap, and the check on the
		// Quantity field below proves it.
		tap(p.findViewById(R.id.textViewDecre));
		tap(p.findViewById(R.id.textViewCommit));
		awaitCall("User21AddCartProduct", 1);
		assertEquals("操作成功！", toast());
		Map<String, String> l = line("1", "4");
		assertEquals("29", l.get("Quantity"));
		assertEquals("重量:5斤;等级:一级", l.get("Formats"));

		clickOn(product, "toshopcart");
		MyCartShop1Activity cart = follow(product, MyCartShop1Activity.class);
		awaitCall("User21CartList", 1);
		ListView lv = (ListView) cart.findViewById(R.id.listView);
		assertEquals(4, lv.getAdapter().getCount()); // 老街面馆 + 牛肉面, 街角水果店 + 冰糖心苹果
		clickOn(cart, "pay");
		assertEquals("没有选择商品，不能结算！", toast());
		clickOn(cart, "delete");
		assertEquals("请选择要删除的商品！", toast());

		// check boxes and the total
		tap(J16MyOrdersTest.row(lv, o -> o instanceof Bean_CartShopItem && "1".equals(((Bean_CartShopItem) o).getStoreId())).findViewById(R.id.checkbox));
		assertEquals("￥1972.0", text(cart, R.id.textViewTotalPrice)); // 29 × 68.00
		click(cart, R.id.totalcheck);
		assertEquals("￥2008.0", text(cart, R.id.textViewTotalPrice)); // + 2 × 18.00
		// A second tap on the select-all box clears every check box, so the total drops to zero.
		click(cart, R.id.totalcheck);
		assertEquals("￥0.0", text(cart, R.id.textViewTotalPrice));

		// quantity: plus up to the stock, minus
		View apple = J16MyOrdersTest.row(lv, o -> o instanceof Bean_CartItem_sub && "4".equals(((Bean_CartItem_sub) o).getProductId()));
		tap(apple.findViewById(R.id.plus));
		awaitCall("User21ModifyCartProductNum", 1);
		// The successful change is followed by a reload of the cart list, which is the second such
		// call in this test.
		awaitCall("User21CartList", 2);
		assertEquals("30", line("1", "4").get("Quantity"));
		// The row is looked up again because the list was rebuilt by the reload.
		apple = J16MyOrdersTest.row(lv, o -> o instanceof Bean_CartItem_sub && "4".equals(((Bean_CartItem_sub) o).getProductId()));
		assertEquals("30", ((TextView) apple.findViewById(R.id.num)).getText().toString());
		// The quantity is already at the stock of 30, so this tap is refused and the stored value
		// stays unchanged.
		tap(apple.findViewById(R.id.plus));
		awaitCall("User21ModifyCartProductNum", 2);
		assertEquals("库存不足，最多30件", toast());
		assertFalse(cart.dialog.isShowing()); // the refusal ends the wait
		assertEquals("30", line("1", "4").get("Quantity"));

		// delete the noodles: their store's cart goes too
		tap(J16MyOrdersTest.row(lv, o -> o instanceof Bean_CartItem_sub && "3".equals(((Bean_CartItem_sub) o).getProductId())).findViewById(R.id.checkbox));
		clickOn(cart, "delete");
		awaitCall("User21CartProductDel", 1);
		assertEquals("删除成功", toast());
		awaitCall("User21CartList", 3);
		assertNull(line("1", "3"));
		// Deleting the store's only item also removes its Cart row.
		assertNull(server.find("Cart", "Id", "1"));
		// Two rows remain: the fruit store and its apple.
		assertEquals(2, lv.getAdapter().getCount());
	}
}
