/*
 * Drives commenting on an order item from end to end against the stub backend `server`. It opens
 * the order list and checks that an item still in transit offers no comment button, then opens the
 * comment screen for another item and submits scores and text. It then checks the stored Comment
 * row and that the item loses its button after a reload, and finally that the product page lists
 * the new comment first. The list helpers come from J16MyOrdersTest, so rows are built through the
 * adapter rather than taken from laid-out children.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.rendavik.storeofstreet.domain.Bean_UserOrderProduct;
import com.rendavik.storeofstreet.domain.Judge;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;

import org.junit.Test;

import java.util.Map;

/** J17: comment on an item of a finished order; the item no longer offers a comment and the comment shows on the product. */
public class J17OrderCommentTest extends TestSupport {

	/**
	 * Finds an item's row by its orders-sub id; it returns null when no row matches, so a wrong id
	 * fails on the following findViewById.
	 */
	static View item(ListView lv, String ordersSubId) {
		return J16MyOrdersTest.row(lv, o -> o instanceof Bean_UserOrderProduct && ordersSubId.equals(((Bean_UserOrderProduct) o).getOrdersSubId()));
	}

	@Test
	public void commentOnReceivedItem() {
		login(PHONE);
		MyOrderActivity a = start(MyOrderActivity.class);
		awaitCall("User23UserOrdersSubList", 1);
		Fragment all = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		ListView lv = J16MyOrdersTest.list(all.getView());
		assertEquals(View.GONE, item(lv, "1").findViewById(R.id.tojudge).getVisibility()); // still on its way
		J16MyOrdersTest.tap(item(lv, "2"), R.id.tojudge);
		UserOrderJudgeActivity judge = follow(a, UserOrderJudgeActivity.class);

		click(judge, R.id.score3); // store 4 stars
		click(judge, R.id.score9); // product 5 stars
		// The first submit has scores but no text and must be refused with a toast before the text
		// is typed.
		clickOn(judge, "submit");
		assertEquals("请输入评论内容！", toast());
		type(judge, R.id.value, "苹果新鲜");
		clickOn(judge, "submit");
		awaitCall("User23AddComment", 1);
		assertEquals("评论成功", toast());
		assertTrue(judge.isFinishing());
		// The newest Comment is taken as the last row of the table's list.
		Map<String, String> c = server.t("Comment").get(server.t("Comment").size() - 1);
		// Stars are stored as percentages, 20 per star: 4 stars on the store become 80 and 5 on
		// the product become 100.
		assertEquals("80", c.get("StoreScore"));
		assertEquals("100", c.get("ProductScore"));
		assertEquals("1", c.get("StoreId"));
		assertEquals("1", server.find("OrderItem", "Id", "2").get("IsComment"));

		// The load count is read before resuming, so the wait below targets exactly the one reload
		// that resume triggers.
		int n = server.count("User23UserOrdersSubList");
		resume(a);
		awaitCall("User23UserOrdersSubList", n + 1);
		assertEquals(View.GONE, item(lv, "2").findViewById(R.id.tojudge).getVisibility());

		CommonProductDetailsActivity p = start(CommonProductDetailsActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonProductDetailsActivity.class).putExtra("productId", "1"));
		awaitCall("Product06GetProductComment", 1);
		ListView judges = (ListView) p.findViewById(R.id.myListViewJudge);
		// The new comment must sit at index 0 of the product's comment list.
		assertEquals("苹果新鲜", ((Judge) judges.getAdapter().getItem(0)).getJudgeContent());
	}
}
