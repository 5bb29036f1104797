/*
 * Receives coupon 4 from store 1's coupon strip, then checks 我的优惠券. The unused tab grows to three
 * with the new coupon first, and the used tab holds one. A left swipe on an unused row reveals 删除,
 * whose click deletes that coupon on the server and reloads the list. tab and menuItem find their
 * views by searching rather than by position.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavik.storeofstreet.domain.Coupon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J26: a coupon received on a store page shows in 我的优惠券 (未使用 / 已使用); a swipe deletes one. */
public class J26CouponsTest extends TestSupport {

	/** The coupon list of tab index (0 未使用, 1 已使用). */
	static ListView tab(YhChuanActivity a, int index) {
		// Fragments are matched by their "index" argument, not by their order in the fragment
		// manager; null comes back when no fragment has that index.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt("index") == index)
				return (ListView) f.getView();
		return null;
	}

	static String title(ListView lv, int k) {
		return ((TextView) J23MessagesTest.row(lv, k).findViewById(R.id.textViewTitle)).getText().toString();
	}

	/** The visible swipe-menu item of row k with the given text. */
	static View menuItem(ListView lv, int k, String text) {
		ViewGroup row = (ViewGroup) J23MessagesTest.row(lv, k);
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			// Only a visible item counts, so a hidden menu item is treated as absent and the
			// lookup returns null before the swipe.
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE)
				return v;
		}
		return null;
	}

	@Test
	public void receiveListAndSwipeDelete() {
		login(PHONE);
		VipStoreActivity store = start(VipStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipStoreActivity.class).putExtra("storeId", "1"));
		awaitCall("Store12GetStoreCoupons", 1);
		ViewGroup strip = (ViewGroup) store.findViewById(R.id.movieLayoutCoupon);
		// Each strip child carries its Coupon as the view tag; only the one with coupon id 4 is
		// clicked.
		for (int i = 0; i < strip.getChildCount(); i++)
			if ("4".equals(((Coupon) strip.getChildAt(i).getTag()).getCouponId()))
				strip.getChildAt(i).performClick();
		awaitCall("User22ReceiveStoreCoupons", 1);
		assertEquals("领取成功！", toast());

		MyWalletActivity wallet = start(MyWalletActivity.class);
		clickOn(wallet, "toyhquan");
		YhChuanActivity coupons = follow(wallet, YhChuanActivity.class);
		awaitCall("User26GetUserCoupons", 2);
		ListView unused = tab(coupons, 0);
		assertEquals(3, unused.getAdapter().getCount());
		assertEquals("水果店满50减10", title(unused, 0)); // the one just received, newest first
		assertEquals("未使用", ((TextView) J23MessagesTest.row(unused, 0).findViewById(R.id.textViewState)).getText().toString());
		ListView used = tab(coupons, 1);
		assertEquals(1, used.getAdapter().getCount());
		assertEquals("已使用", ((TextView) J23MessagesTest.row(used, 0).findViewById(R.id.textViewState)).getText().toString());

		assertNull(menuItem(unused, 1, "删除"));
		J23MessagesTest.swipeLeft(unused, 1, 200);
		menuItem(unused, 1, "删除").performClick();
		awaitCall("User26DeleteUserCoupons", 1);
		awaitCall("User26GetUserCoupons", 3);
		assertEquals("删除成功", toast());
		assertEquals(2, unused.getAdapter().getCount());
		// Deleting the row at index 1 removes UserCoupon 2 while UserCoupon 1 stays, and the
		// unused list drops from 3 rows to 2.
		assertNull(server.find("UserCoupon", "Id", "2"));
		assertTrue(server.find("UserCoupon", "Id", "1") != null);
	}
}
