/*
 * Buys each paid promotion of the seeded owner's store from the account balance, then checks the
 * balance drop, the server rows and the purchase history; the second test checks the refusals.
 * payingOwner seeds the owner's pay password and balance before owner() logs in. Each test reads
 * balances back from the same user map. Purchases run in order on one balance, so each expected
 * amount follows from the one before.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.rendavik.storeofstreet.fragment.FragmentNotBuy;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J41: paid promotion from the balance with the pay password — store top, a recommended product slot, VIP; the purchase records. */
public class J41StorePromotionTest extends StoreOwnerSupport {

	Map<String, String> user;

	/**
	 * Seeds the row before owner(), because login builds the stored user info from this row.
	 */
	MyStore1Activity payingOwner(String amount) {
		user = server.find("User", "Id", "1");
		user.put("PayPassword", "e14fcd72fc01736928c70c08a0328de5"); // 123456
		user.put("Amount", amount);
		return owner();
	}

	@Test
	public void buyPromotion() {
		MyStore1Activity a = payingOwner("500.00");
		clickOn(a, "toMakeStoreTop");
		click(a, R.id.textViewTopStreet);
		click(a, R.id.textViewThreeMonth);
		type(a, R.id.editTextMoney, "20");
		type(a, R.id.editTextCode, "123456");
		click(a, R.id.textViewCommit);
		awaitToast("置顶成功");
		// 500.00 less the 20 typed into editTextMoney.
		assertEquals("480.00", user.get("Amount"));
		assertEquals("-1", server.find("Store", "Id", "1").get("TopPosition"));

		clickOn(a, "toRecommendProduct");
		click(a, R.id.re_layout_ad);
		RecommendProductActivity slots = follow(a, RecommendProductActivity.class);
		awaitCall("User18GetNoBuyAdvert", 1);
		ListView l = null;
		for (Fragment f : slots.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentNotBuy)
				l = list(f.getView());
		click(rowText(l, "预约")); // slot 2 is taken until someone's time runs out
		awaitToast("预约成功");
		click(rowText(l, "购买"));
		assertTrue(slots.isFinishing());
		resume(a);
		assertEquals("首页轮播第1位", text(a, R.id.txt_ad));
		// Counting first lets the wait below stop at the one call this click adds.
		int n = server.count("Product07GetStoreProduct1");
		click(a, R.id.re_layout_shop);
		MyProductActivity products = follow(a, MyProductActivity.class);
		awaitCall("Product07GetStoreProduct1", n + 1);
		ListView pl = (ListView) products.findViewById(R.id.listViewMyDate);
		click(pl.getAdapter().getView(0, null, pl));
		assertTrue(products.isFinishing());
		resume(a);
		// The product the row tap picked, matched below against the new advert's LinkId.
		String product = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).getString("Product_Id", "");
		type(a, R.id.ed_code, "123456");
		click(a, R.id.textViewSave);
		awaitToast("购买成功");
		// 480.00 − 430.00: the recommended slot cost 50.00.
		assertEquals("430.00", user.get("Amount"));
		List<Map<String, String>> ads = server.t("Advert");
		assertEquals("11|1|" + product, ads.get(ads.size() - 1).get("AdType") + "|" + ads.get(ads.size() - 1).get("LinkType") + "|" + ads.get(ads.size() - 1).get("LinkId"));

		clickOn(a, "toVip");
		click(a, R.id.textViewDo);
		BuyVipActivity vip = follow(a, BuyVipActivity.class);
		awaitCall("User17GetVipPrice", 1);
		((ListView) vip.findViewById(R.id.listView)).setItemChecked(1, true); // 90天 ¥60.00
		type(vip, R.id.editTextPwd, "123456");
		clickOn(vip, "pay");
		awaitToast("支付成功");
		// 430.00 less the 60.00 of the 90-day option.
		assertEquals("370.00", user.get("Amount"));
		assertEquals("True", user.get("IsVip"));

		clickOn(a, "toBuyHistory");
		awaitCall("Store18TradeList", 1);
		// One record each for the store top, the slot and the VIP purchase.
		assertEquals(3, list(shown(a)).getAdapter().getCount());
		clickOn(a, "toVip"); // now a VIP: renewal, with the privileges
		click(a, R.id.textViewPrivilege);
		follow(a, VipPrivilegeActivity.class);
	}

	@Test
	public void rules() {
		// With 100.00, the 200 typed below is more than the balance.
		MyStore1Activity a = payingOwner("100.00");
		clickOn(a, "toMakeStoreTop");
		type(a, R.id.editTextMoney, "20");
		type(a, R.id.editTextCode, "654321");
		click(a, R.id.textViewCommit);
		awaitToast("支付密码错误");
		type(a, R.id.editTextMoney, "200");
		type(a, R.id.editTextCode, "123456");
		click(a, R.id.textViewCommit);
		awaitToast("余额不足");
		// Neither refused attempt charged the balance or recorded a trade.
		assertEquals("100.00", user.get("Amount"));
		assertTrue(server.t("Trade").isEmpty());

		clickOn(a, "toRecommendProduct");
		// No slot was picked; the toast is read straight after the click, with no wait.
		click(a, R.id.textViewSave);
		assertEquals("请选择广告位", toast());
	}
}
