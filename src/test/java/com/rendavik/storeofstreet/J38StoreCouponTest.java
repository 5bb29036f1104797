/*
 * Lists a store owner's issued coupons, issues a new one, then checks the stored row and the
 * buyer's store page. issueCoupon compares the record list with the server's coupons for store 1
 * before and after publishing. rules shows the order of the client checks: amount first, then
 * count and dates, then the validity range. Nothing is stored while any of them fails.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rendavik.storeofstreet.fragment.Fragment_Store_Coupon;

import java.util.Map;

import org.junit.Test;

/** J38: the owner's issued coupons and a new one. */
public class J38StoreCouponTest extends StoreOwnerSupport {

	@Test
	public void issueCoupon() throws Exception {
		MyStore1Activity a = owner();
		clickOn(a, "coupon");
		awaitCall("Store12GetStoreCoupons", 1);
		// The record list is the view of the static record fragment, read again after each reload.
		View records = Fragment_Store_Coupon.record.getView();
		int issued = server.where("Coupon", "StoreId", "1").size();
		assertEquals(issued, adapter((android.widget.ListView) records).getCount());

		type(a, R.id.couponvalue, "10");
		type(a, R.id.couponlimit, "100");
		type(a, R.id.couponnum, "50");
		type(a, R.id.date1, "2016年5月3日"); // as the date pickers write them
		type(a, R.id.date2, "2016年6月30日");
		click(a, R.id.btn_ok);
		awaitToast("发布成功");
		// Publishing reloads the coupon list: this is the second coupon call in the test.
		awaitCall("Store12GetStoreCoupons", 2);
		assertEquals(issued + 1, adapter((android.widget.ListView) records).getCount());
		rowText((android.widget.ListView) records, "共50张");
		// The newest coupon has two-decimal amounts and runs from 00:00:00 on its first day to
		// 23:59:59 on its last. Its title is the store's name.
		Map<String, String> c = server.t("Coupon").get(server.t("Coupon").size() - 1);
		assertEquals("10.00|100.00|50|2016/05/03 00:00:00|2016/06/30 23:59:59|街角水果店",
				c.get("Amount") + "|" + c.get("LimitAmount") + "|" + c.get("Count") + "|" + c.get("StartTime") + "|" + c.get("EndTime") + "|" + c.get("Title"));

		// buyers see it on the store page
		VipStoreActivity shop = start(VipStoreActivity.class,
				new android.content.Intent(a, VipStoreActivity.class).putExtra("storeId", "1"));
		awaitCall("Store12GetStoreCoupons", 3);
		// The store page's coupon layout is private, so it is read by reflection.
		java.lang.reflect.Field f = VipStoreActivity.class.getDeclaredField("movieLayoutCoupon");
		f.setAccessible(true);
		org.junit.Assert.assertNotNull(find((View) f.get(shop), "满100.00元可用"));
	}

	@Test
	public void rules() {
		MyStore1Activity a = owner();
		int issued = server.t("Coupon").size();
		clickOn(a, "coupon");
		click(a, R.id.btn_ok);
		assertEquals("请输入新的价格", toast()); // the amount is required
		type(a, R.id.couponvalue, "10");
		click(a, R.id.btn_ok); // no count, no dates
		awaitToast("请输入正确的使用条件和数量");
		type(a, R.id.couponnum, "5");
		type(a, R.id.date1, "2016年6月3日");
		// A start of June 3 after an end of May 3 fails the validity check, and the coupon table
		// keeps its size.
		type(a, R.id.date2, "2016年5月3日");
		click(a, R.id.btn_ok);
		awaitToast("请选择正确的有效期");
		assertEquals(issued, server.t("Coupon").size());
	}
}
