/*
 * Covers buying lottery tickets: from the balance with a pay password, with the server rejecting
 * over-buys and short balances, and through the WeChat stub, which issues tickets only after
 * WeChat's notify. Buying the last tickets closes the period, so the first test recomputes the
 * winning number from stored purchase times. It checks the winner, the ledger, the next period and
 * the 我的一元购 tabs. rules builds a 59-purchase period to show that only the last 50 purchases feed
 * the draw.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rendavik.app.tools.Tools;
import com.rendavik.backend.BackendServer;
import com.rendavik.backend.CartOrderApi;
import com.rendavik.storeofstreet.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rendavik.storeofstreet.second.YiyuanBuyProductDetails;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J29: buying lottery tickets from the balance; the last tickets draw the winner. */
public class J29LotteryBuyTest extends TestSupport {

	static YiyuanBuyAtOnce open(String periodId) {
		YiyuanBuyProductDetails d = J28LotteryDetailsTest.details(periodId);
		clickOn(d, "buy");
		return follow(d, YiyuanBuyAtOnce.class);
	}

	static void pay(YiyuanBuyAtOnce buy, String times, String pwd) {
		int n = server.count("One07BuyOneProduct");
		type(buy, R.id.times, times);
		type(buy, R.id.paypwd, pwd);
		clickOn(buy, "pay");
		// The wait is skipped when the count is not a number or exceeds buy.remain. Those cases
		// end in a refusal shown on the phone with no buy call to wait for, as with 4 against 3
		// remaining.
		if (times.matches("\\d+") && Integer.parseInt(times) <= buy.remain)
			awaitCall("One07BuyOneProduct", n + 1);
	}

	@Test
	public void buyLastTicketsDrawsWinner() {
		server.find("User", "Id", "1").put("PayPassword", Tools.MD5("123456"));
		login(PHONE);
		YiyuanBuyProductDetails d = J28LotteryDetailsTest.details("3");
		clickOn(d, "buy");
		YiyuanBuyAtOnce buy = follow(d, YiyuanBuyAtOnce.class);
		assertEquals("剩余3人次", text(buy, R.id.remain));
		pay(buy, "4", "123456");
		assertEquals("最多还能购买3人次！", toast());
		pay(buy, "3", "111111");
		assertEquals("支付密码错误", toast());
		pay(buy, "3", "123456");
		// With 3 tickets left, this purchase receives the last three numbers, 10000008 to
		// 10000010, and the period closes.
		assertEquals("购买成功！您的号码：10000008,10000009,10000010", toast());
		assertTrue(buy.isFinishing());

		Map<String, String> u = server.find("User", "Id", "1"), p = server.find("OneProduct", "Id", "3");
		// The balance falls by 3 tickets at 1.00 each, from 100.00 to 97.00, and a type-12 record
		// for 3.00 is appended.
		assertEquals("97.00", u.get("Amount"));
		List<Map<String, String>> records = server.where("Record", "UserId", "1");
		Map<String, String> rec = records.get(records.size() - 1);
		assertEquals("12", rec.get("RecordType"));
		assertEquals("3.00", rec.get("Amount"));
		// the draw: A = the pay times (HHmmssSSS) of the period's purchases; A % 10 + 10000001
		Map<String, String> mine = server.where("OneRecord", "OneProductId", "3").get(1);
		// A is 93000050 plus this purchase's PayTimeParameter; index 1 of the period's records is
		// the one this test created.
		long a = 93000050L + Long.parseLong(mine.get("PayTimeParameter"));
		assertEquals("1", p.get("IsOpen"));
		assertEquals(String.valueOf(10000001 + a % 10), p.get("WinningNum"));
		// The winning number is 10000001 + a % 10. Indices 7 to 9 are the numbers just bought, so
		// a % 10 = 8 gives 10000009 and user 1 wins, while 0 to 6 mean user 2 wins.
		String winner = a % 10 >= 7 ? "1" : "2"; // 10000008.. are mine, the others 小李's
		assertEquals(winner, p.get("UserId"));
		assertEquals("2", server.find("OneRecord", "Id", p.get("RecordID")).get("State"));
		// the next period is open
		boolean next = false;
		for (Map<String, String> n : server.where("OneProduct", "ProductId", "102"))
			next |= "2".equals(n.get("Period")) && "0".equals(n.get("IsOpen")) && "10".equals(n.get("RemainTimes"));
		assertTrue(next);
		// the details screen shows the winner
		resume(d);
		awaitCall("Shopping15OneProductDetail", 2);
		assertEquals("已揭晓", text(d, R.id.textViewWinProductStatus));
		assertEquals("1".equals(winner) ? "小王" : "小李", text(d, R.id.textViewWinnerName));
		assertEquals(p.get("WinningNum"), text(d, R.id.textViewWinNumber));
		// and 我的一元购 (J30) lists it as announced, among my wins when I won
		MyIndianaActivity my = start(MyIndianaActivity.class);
		awaitCall("UserOneProduct", 2);
		int n = server.count("UserOneProduct");
		my.findViewById(R.id.tab3).performClick();
		awaitCall("UserOneProduct", n + 2);
		ListView announced = J30MyLotteryTest.tab(my, "3"), won = J30MyLotteryTest.tab(my, "4");
		assertEquals(2, J28LotteryDetailsTest.rows(announced));
		assertEquals("1".equals(winner) ? 2 : 1, J28LotteryDetailsTest.rows(won));
	}

	/** Login needed; the server refuses more than remain or more than the balance; the draw uses the last 50 purchases. */
	@Test
	public void rules() {
		YiyuanBuyProductDetails d = J28LotteryDetailsTest.details("2");
		clickOn(d, "buy");
		follow(d, LoginActivity.class);

		login("13800000002"); // pay password 123456, balance 20.00
		YiyuanBuyAtOnce buy = open("2");
		server.find("OneProduct", "Id", "2").put("RemainTimes", "1"); // someone else bought meanwhile
		// The screen still holds the remain it loaded, 5, so the phone check passes and the
		// refusal comes from the server.
		pay(buy, "2", "123456");
		assertEquals("剩余人次不足", toast());
		server.find("OneProduct", "Id", "2").put("RemainTimes", "5");
		server.find("User", "Id", "2").put("Amount", "1.50");
		pay(buy, "2", "123456");
		assertEquals("余额不足", toast());
		assertEquals("1.50", server.find("User", "Id", "2").get("Amount"));
		assertEquals(0, server.where("OneRecord", "OneProductId", "2").size());

		// a period of 60 with 59 sold in 59 purchases: only the last 50 count
		server.find("User", "Id", "2").put("Amount", "20.00");
		server.insert("OneProduct", BackendServer.row("Id", "60", "ProductId", "", "StoreId", "1", "Title", "大奖",
				"ImageUrl", "", "Amount", "60", "PersonalTimes", "60", "RemainTimes", "1", "Period", "1", "IsOpen", "0"));
		long a = 0;
		// Purchase k gets PayTimeParameter 100000 followed by k in three digits, so k = 10 gives
		// 100000010 = 100000000 + 10. Only k >= 10, the last 49 purchases, are added to a.
		for (int k = 0; k < 59; k++) {
			String ms = String.format("%03d", k);
			server.insert("OneRecord", BackendServer.row("UserId", "1", "OneProductId", "60", "PersonalTimes2", "1",
					"BuyNumbers", String.valueOf(10000001 + k), "State", "1", "PayTime", "2016/05/12 10:00:00",
					"PayMillisecond", ms, "PayTimeParameter", "100000" + ms, "NickName", "小王", "Phone", PHONE));
			if (k >= 10)
				a += 100000000 + k;
		}
		pay(open("60"), "1", "123456");
		List<Map<String, String>> recs = server.where("OneRecord", "OneProductId", "60");
		// The test's own purchase is the 50th. Its parameter completes a, and the winning number
		// is 10000001 + a % 60 for the period's 60 tickets.
		a += Long.parseLong(recs.get(recs.size() - 1).get("PayTimeParameter"));
		Map<String, String> p = server.find("OneProduct", "Id", "60");
		assertEquals(String.valueOf(10000001 + a % 60), p.get("WinningNum"));
		CalculateDetailsActivity calc = start(CalculateDetailsActivity.class, new android.content.Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), CalculateDetailsActivity.class).putExtra("id", "60")
						.putExtra("luckno", p.get("WinningNum")).putExtra("count", "60"));
		awaitCall("Shopping20OneProductCalculate", 1);
		assertEquals(50, J28LotteryDetailsTest.rows((ListView) calc.findViewById(R.id.listview)));
		assertTrue(text(calc, R.id.formula).contains("+ 10000001 = " + p.get("WinningNum")));
	}

	/** WeChat: unpaid buys nothing; paid, the numbers come once WeChat's notify reached the server. */
	@Test
	public void weChat() {
		login("13800000002");
		YiyuanBuyAtOnce buy = open("2");
		click(buy, R.id.paywx);
		type(buy, R.id.times, "2");
		WXAPIFactory.setPaidForTests(false);
		clickOn(buy, "pay");
		awaitCall("User24WxPrepay", 1);
		// WXPayEntryActivity is started by hand with the intent the buy screen launched, so the
		// stub's paid flag decides the outcome.
		start(WXPayEntryActivity.class, org.robolectric.Shadows.shadowOf(buy).getNextStartedActivity());
		resume(buy);
		assertEquals(0, server.count("User24WxPayResult"));
		Map<String, String> p = server.find("OneProduct", "Id", "2");
		assertEquals("5", p.get("RemainTimes"));

		WXAPIFactory.setPaidForTests(true);
		try {
			clickOn(buy, "pay");
			awaitCall("User24WxPrepay", 2);
			start(WXPayEntryActivity.class, org.robolectric.Shadows.shadowOf(buy).getNextStartedActivity());
		} finally {
			WXAPIFactory.setPaidForTests(false);
		}
		List<Map<String, String>> trades = server.t("WxTrade");
		assertTrue(CartOrderApi.wxNotify(server, trades.get(trades.size() - 1).get("TradeNo")));
		resume(buy);
		awaitCall("User24WxPayResult", 1);
		Map<String, String> rec = server.find("OneRecord", "OneProductId", "2");
		assertEquals("购买成功！您的号码：" + rec.get("BuyNumbers"), toast());
		assertEquals("3", p.get("RemainTimes"));
		// The 2 tickets bought leave 3 remaining. The balance stays 20.00 because WeChat paid, yet
		// a type-12 record of 2.00 is still written.
		assertEquals("20.00", server.find("User", "Id", "2").get("Amount"));
		List<Map<String, String>> records = server.where("Record", "UserId", "2");
		assertEquals("12", records.get(records.size() - 1).get("RecordType"));
		assertEquals("2.00", records.get(records.size() - 1).get("Amount"));
	}
}
