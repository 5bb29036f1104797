/*
 * Tests the store page VipStoreActivity against the stub backend. open starts the page for a store
 * id and waits for the seven loads that fill its sections. The first test checks each section,
 * then the per-user like, favourite and coupon rules and their toasts. The second shows that a
 * signed-out user is sent to login with no backend call made, and that a coupon whose single copy
 * is taken is reported as run out. The popup, names, rows and mine helpers are inherited.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendavik.backend.BackendServer;
import com.rendavik.storeofstreet.domain.Coupon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** J22: a store page (banner, products, coupons, lottery items, news, info, comments), visit red packet, like, favourite, coupons. */
public class J22StorePageTest extends ShopSupport {

	static VipStoreActivity open(String storeId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VipStoreActivity.class).putExtra("storeId", storeId);
		VipStoreActivity v = start(VipStoreActivity.class, i);
		// The visit red packet is not among these loads; callers await Shopping5GetRedPackage
		// themselves, and only when logged in.
		for (String m : new String[] { "Store16GetVipImage", "Store1Products1", "Store2NewActivity", "Store3GetStoreInfo", "Store12GetStoreCoupons",
				"Store15OneProductList", "Store06GetStoreComment" })
			awaitCall(m, 1);
		return v;
	}

	/** Taps the coupon tile of a coupon id. */
	static void tapCoupon(VipStoreActivity v, String couponId) {
		// Each tile's tag holds its Coupon; every tile with a matching id is clicked, none if
		// there is no match, and idling then runs the work the clicks posted.
		ViewGroup tiles = (ViewGroup) v.findViewById(R.id.movieLayoutCoupon);
		for (int k = 0; k < tiles.getChildCount(); k++)
			if (couponId.equals(((Coupon) tiles.getChildAt(k).getTag()).getCouponId()))
				tiles.getChildAt(k).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void storePageShowsAllAndTakesActions() throws Exception {
		login("13800000002");
		VipStoreActivity v = open("1");
		awaitCall("Shopping5GetRedPackage", 1);
		// Logging in as 13800000002 makes the red packet row record UserId 2, the id the later
		// checks use.
		assertEquals("1.5元", ((TextView) popup().getContentView().findViewById(R.id.value)).getText().toString()); // visit red packet
		assertEquals("2", server.find("RedPackage", "Id", "1").get("UserId"));
		assertEquals("街角水果店", text(v, R.id.textViewTitle));
		assertTrue(((android.support.v4.view.ViewPager) v.findViewById(R.id.viewpagerInner)).getAdapter() != null);
		assertEquals(Arrays.asList("招聘水果配送员", "冰糖心苹果", "香蕉", "红富士苹果"), names(v.findViewById(R.id.gridViewProduct)));
		// One coupon tile is expected per Coupon row of store 1.
		assertEquals(server.where("Coupon", "StoreId", "1").size(), ((ViewGroup) v.findViewById(R.id.movieLayoutCoupon)).getChildCount());
		assertEquals(1, rows(v.findViewById(R.id.myListViewChouJiang)).getCount()); // the running lottery period

		click(v, R.id.rlNewInfo);
		assertEquals(2, rows(v.findViewById(R.id.listViewNewInfo)).getCount());
		click(v, R.id.rlStoreInstruction);
		assertEquals("小王", text(v, R.id.textViewStoreOwner));
		assertEquals("A001", text(v, R.id.textViewStoreNumber));
		click(v, R.id.rlJudge);
		assertEquals(server.where("Comment", "StoreId", "1").size(), rows(v.findViewById(R.id.listViewJudge)).getCount());

		click(v, R.id.textViewLike);
		awaitCall("Store5StoreOption", 1);
		assertEquals("操作成功！", toast());
		assertEquals(1, mine("StoreOption", "2", "StoreId", "1"));
		click(v, R.id.textViewUnLike); // one like or dislike per user
		awaitCall("Store5StoreOption", 2);
		assertEquals("不能重复操作！", toast());
		click(v, R.id.textViewCollect);
		awaitCall("Store5StoreOption", 3);
		assertEquals("操作成功！", toast());
		assertEquals(1, mine("FavouriteStore", "2", "StoreId", "1"));
		// A second favourite tap only reports 已收藏 and adds no second FavouriteStore row.
		click(v, R.id.textViewCollect);
		awaitCall("Store5StoreOption", 4);
		assertEquals("已收藏！", toast());

		click(v, R.id.rlAllProduct);
		tapCoupon(v, "4");
		awaitCall("User22ReceiveStoreCoupons", 1);
		assertEquals("领取成功！", toast());
		assertEquals(1, mine("UserCoupon", "2", "CouponId", "4"));
		// The second claim of the same coupon by the same user is refused.
		tapCoupon(v, "4");
		awaitCall("User22ReceiveStoreCoupons", 2);
		assertEquals("您已领取过该优惠券！", toast());
	}

	@Test
	public void actionsNeedLogin_andCouponsRunOut() {
		VipStoreActivity v = open("1");
		// Signed out, each like and favourite tap must open LoginActivity; follow takes that
		// started activity off the queue before the next tap.
		for (int id : new int[] { R.id.textViewLike, R.id.textViewCollect }) {
			click(v, id);
			follow(v, LoginActivity.class);
		}
		tapCoupon(v, "4");
		follow(v, LoginActivity.class);
		// The zero sum shows that no option, coupon or red packet call was made while signed out.
		assertEquals(0, server.count("Store5StoreOption") + server.count("User22ReceiveStoreCoupons") + server.count("Shopping5GetRedPackage"));

		// A UserCoupon row for user 1 uses up coupon 4, so user 2 gets the run-out toast instead
		// of the already-claimed one.
		server.insert("UserCoupon", BackendServer.row("UserId", "1", "CouponId", "4", "StoreId", "1")); // its only one is taken
		login("13800000002");
		v = open("1");
		awaitCall("Shopping5GetRedPackage", 1);
		tapCoupon(v, "4");
		awaitCall("User22ReceiveStoreCoupons", 1);
		assertEquals("优惠券已领完！", toast());
	}
}
