/*
 * Covers checkout from the cart and from a product's buy-now popup, then payment in the pay
 * centre. One test pays from the balance after a wrong password; the other is refused for too low
 * a balance and then pays through WeChat. The static helpers submit, payWithBalance and orders are
 * kept separate so each step can be awaited by its running call count. Orders and the balance are
 * checked on the server rows of user 2. The WeChat paid flag is reset after every test so that it
 * cannot carry into another test.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.rendavik.backend.CartOrderApi;
import com.rendavik.storeofstreet.domain.Bean;
import com.rendavik.storeofstreet.domain.Bean_CartShopItem;
import com.rendavik.storeofstreet.second.CommonProductDetailsActivity;
import com.rendavik.storeofstreet.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** J15: check out from the cart or a product's 立即购买, then pay in the pay centre from the balance or through WeChat. */
public class J15CheckoutTest extends TestSupport {
	static final String PHONE2 = "13800000002"; // pay password 123456, balance 20.00, one banana in the cart

	@After
	public void unpaid() {
		WXAPIFactory.setPaidForTests(false);
	}

	/** Submits the checkout page once the address is in; returns the pay centre. */
	static OrderPay_CenterActivity submit(CommitOrder1Activity c) {
		// The order can only be submitted once the default address has loaded.
		awaitCall("User02GetUserDefaultAddress", 1);
		clickOn(c, "submit");
		awaitCall("User23SubmitOrder", 1);
		return follow(c, OrderPay_CenterActivity.class);
	}

	static void payWithBalance(OrderPay_CenterActivity pay, String pwd, int n) {
		type(pay, R.id.paypwd, pwd);
		clickOn(pay, "pay");
		awaitCall("User23PayOrder", n);
	}

	static List<Map<String, String>> orders() {
		return server.where("Orders", "UserId", "2");
	}

	@Test
	public void fromCartPayWithBalance() {
		login(PHONE2);
		MyCartShop1Activity cart = start(MyCartShop1Activity.class);
		awaitCall("User21CartList", 1);
		ListView lv = (ListView) cart.findViewById(R.id.listView);
		// Ticks the checkbox on the first cart row whose item is a Bean_CartShopItem, which
		// selects the seeded banana for checkout.
		J14CartTest.tap(J16MyOrdersTest.row(lv, o -> o instanceof Bean_CartShopItem).findViewById(R.id.checkbox));
		clickOn(cart, "pay");
		CommitOrder1Activity c = follow(cart, CommitOrder1Activity.class);
		assertEquals("￥9.90", text(c, R.id.order_total)); // 商家自送, no freight
		// choose the platform's delivery instead
		ListView rows = (ListView) c.findViewById(R.id.listview);
		J14CartTest.tap(J16MyOrdersTest.row(rows, o -> o instanceof Bean).findViewById(R.id.select_sendmethod));
		awaitCall("User22GetDistributionList", 1);
		// Dialog item 1 adds freight of 5.00, so the total goes from 9.90 to 14.90.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 同城快递 ￥5.00
		assertEquals("￥14.90", text(c, R.id.order_total));
		OrderPay_CenterActivity pay = submit(c);
		Map<String, String> order = orders().get(orders().size() - 1);
		assertEquals("1", order.get("Status"));
		assertEquals(order.get("OrderNo"), text(pay, R.id.orderno));
		assertEquals("李女士", order.get("Contact"));
		assertEquals("14.90", order.get("RealAmount"));
		assertEquals("同城快递", order.get("Title"));
		// Submitting the order must also empty user 2's cart.
		assertTrue(server.where("CartProduct", "UserId", "2").isEmpty());

		payWithBalance(pay, "111111", 1);
		assertEquals("支付密码错误", toast());
		// A wrong password leaves the order in status "1", the same status it had right after
		// submitting.
		assertEquals("1", order.get("Status"));
		payWithBalance(pay, "123456", 2);
		assertEquals("支付成功！", toast());
		assertTrue(pay.isFinishing());
		assertEquals("2", order.get("Status"));
		assertTrue(order.get("PayNum").matches("\\d{8}"));
		// Paying 14.90 from a balance of 20.00 leaves 5.10.
		assertEquals("5.10", server.find("User", "Id", "2").get("Amount"));
		Map<String, String> rec = server.t("Record").get(server.t("Record").size() - 1);
		assertEquals("11", rec.get("RecordType"));
		assertEquals(order.get("OrderNo"), rec.get("OrderNum"));
		assertEquals("14.90", rec.get("Amount"));
	}

	@Test
	public void buyNowBalanceTooLowThenWeChat() {
		login(PHONE2);
		CommonProductDetailsActivity product = J14CartTest.product("1");
		J14CartTest.tap(J14CartTest.popup(product, "buy").findViewById(R.id.textViewCommit));
		CommitOrder1Activity c = follow(product, CommitOrder1Activity.class);
		OrderPay_CenterActivity pay = submit(c);
		Map<String, String> order = orders().get(orders().size() - 1);
		// The buy-now order costs 29.90, which is more than the 20.00 balance, so the balance
		// payment below must fail.
		assertEquals("29.90", order.get("RealAmount"));
		assertEquals("商家自送", order.get("Title"));

		payWithBalance(pay, "123456", 1);
		assertEquals("余额不足", toast());
		assertEquals("1", order.get("Status"));

		// WeChat: unpaid (cancelled) leaves the order unpaid
		click(pay, R.id.paywx);
		clickOn(pay, "pay");
		awaitCall("User24WxPrepay", 1);
		// The intent the pay centre launched is replayed into WXPayEntryActivity, and resuming the
		// pay centre then plays the user's return from WeChat.
		start(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
		resume(pay);
		// Without the paid flag, the app must not ask the server for a result, and the order stays
		// unpaid.
		assertEquals(0, server.count("User24WxPayResult"));
		assertEquals("1", order.get("Status"));

		// WeChat paid: the app asks the server, which knows once WeChat's notify arrived
		WXAPIFactory.setPaidForTests(true);
		clickOn(pay, "pay");
		awaitCall("User24WxPrepay", 2);
		start(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
		resume(pay);
		awaitCall("User24WxPayResult", 1);
		// The server has not yet received the payment notice, so the first result query returns
		// the pending message and the order stays in status "1".
		assertEquals("支付结果确认中，请稍后查看！", toast());
		assertEquals("1", order.get("Status"));
		List<Map<String, String>> trades = server.t("WxTrade");
		// Sends the server the payment notice for the newest trade, so the next result query can
		// report the payment.
		assertTrue(CartOrderApi.wxNotify(server, trades.get(trades.size() - 1).get("TradeNo")));
		resume(pay);
		awaitCall("User24WxPayResult", 2);
		assertEquals("支付成功！", toast());
		assertEquals("2", order.get("Status"));
		// The order was paid through WeChat, so the balance stays at 20.00.
		assertEquals("20.00", server.find("User", "Id", "2").get("Amount"));
	}
}
