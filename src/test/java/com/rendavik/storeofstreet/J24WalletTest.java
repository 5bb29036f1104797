/*
 * Drives the wallet screens against the in-test server. withdrawThenRecords withdraws 5 from the
 * seeded 20.00, recharges 50 through the WeChat pay stub and reads the newest ledger row.
 * withdrawRules walks each refusal and checks that nothing is deducted or recorded. Request
 * intents returned by open, and the one stored in rechargeRequest, are handed back through
 * receiveResult so the wallet reloads its balance.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavik.backend.CartOrderApi;
import com.rendavik.storeofstreet.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.Map;

/** J24: My ▸ 我的钱包: balance, 提现 with the pay password, 收支明细, 充值 through WeChat pay. */
public class J24WalletTest extends TestSupport {

	static final String PHONE2 = "13800000002"; // seeded: balance 20.00, pay password 123456

	/** Opens a page of the wallet by its handler; returns the wallet's request intent. */
	static Intent open(MyWalletActivity wallet, String handler) {
		clickOn(wallet, handler);
		// The intent returned is the one the wallet started for a result; handing it back through
		// receiveResult is what makes the wallet reload.
		return shadowOf(wallet).getNextStartedActivityForResult().intent;
	}

	static void withdraw(WithDrawActivity w, String amount, String pwd) {
		type(w, R.id.amount, amount);
		type(w, R.id.bankname, "工商银行");
		type(w, R.id.banknum, "6222020000000001");
		type(w, R.id.paypwd, pwd);
		clickOn(w, "withdraw");
	}

	@Test
	public void withdrawThenRecords() {
		login(PHONE2);
		MyWalletActivity wallet = start(MyWalletActivity.class);
		assertEquals("20.0", text(wallet, R.id.balance));
		Intent req = open(wallet, "towithdraw");
		WithDrawActivity w = follow(wallet, WithDrawActivity.class);
		withdraw(w, "5", "123456");
		awaitCall("User24UserWithdraw", 1);
		assertEquals("提现申请已提交！", toast());
		assertTrue(w.isFinishing());
		Map<String, String> rec = server.find("Record", "RecordType", "14");
		// The server balance is 20.00 minus the 5 withdrawn, giving 15.00. The type-14 record
		// stores the amount, the new balance, the bank details and status 0.
		assertEquals("15.00", server.find("User", "Phone", PHONE2).get("Amount"));
		assertEquals("5.00 15.00 工商银行 6222020000000001 0", rec.get("Amount") + " " + rec.get("Balance") + " "
				+ rec.get("BankName") + " " + rec.get("BankNum") + " " + rec.get("Status"));

		shadowOf(wallet).receiveResult(req, shadowOf(w).getResultCode(), null); // back on the wallet: it reloads
		awaitCall("GetUserInfo", 1);
		assertEquals("15.0", text(wallet, R.id.balance));

		// 充值 50 through WeChat (paid in this test): credited once WeChat notifies the server
		WXAPIFactory.setPaidForTests(true);
		try {
			RechargeActivity recharge = recharge(wallet, "50");
			// The first result query comes before WeChat's notify has reached the server, so the
			// page shows the pending message and stays open.
			awaitCall("User24WxPayResult", 1);
			assertEquals("支付结果确认中，请稍后查看！", toast());
			// Simulates WeChat's notify for the trade that the prepay created for user 2. Only
			// after it is the 50 credited, so the next reload shows 15.0 + 50 = 65.0.
			assertTrue(CartOrderApi.wxNotify(server, server.find("WxTrade", "UserId", "2").get("TradeNo")));
			resume(recharge);
			awaitCall("User24WxPayResult", 2);
			assertEquals("充值成功！", toast());
			assertTrue(recharge.isFinishing());
			shadowOf(wallet).receiveResult(rechargeRequest, shadowOf(recharge).getResultCode(), null);
			awaitCall("GetUserInfo", 2);
			assertEquals("65.0", text(wallet, R.id.balance));
		} finally {
			WXAPIFactory.setPaidForTests(false);
		}

		open(wallet, "toinputdetails");
		InputDetailsActivity details = follow(wallet, InputDetailsActivity.class);
		awaitCall("User24UserFinancialRecord", 1);
		ListView list = ((PullToRefreshListView) details.findViewById(R.id.listview)).getRefreshableView();
		assertEquals(2 + 2, list.getAdapter().getCount()); // PullToRefresh adds a header and a footer
		// Index 1 skips the PullToRefresh header. The newest entry, the recharge, comes first,
		// with +50.00 and the balance after it, 65.00.
		View top = J23MessagesTest.row(list, 1);
		assertEquals("+50.00 余额：65.00", ((TextView) top.findViewById(R.id.textViewAmount)).getText() + " "
				+ ((TextView) top.findViewById(R.id.textViewBalance)).getText());
	}

	/** 充值 from the wallet: WeChat opens, reports its result, and the recharge page comes back. */
	static Intent rechargeRequest;

	/**
	 * Opens 充值, submits the amount, waits for the prepay and lets the WeChat entry activity run
	 * with whatever paid flag is set. It then resumes the recharge page; the caller checks whether
	 * a pay result reached the server.
	 */
	static RechargeActivity recharge(MyWalletActivity wallet, String amount) {
		rechargeRequest = open(wallet, "torecharge");
		RechargeActivity recharge = follow(wallet, RechargeActivity.class);
		type(recharge, R.id.amount, amount);
		clickOn(recharge, "recharge");
		awaitCall("User24WxPrepay", server.count("User24WxPrepay"));
		follow(recharge, WXPayEntryActivity.class);
		resume(recharge);
		return recharge;
	}

	@Test
	public void withdrawRules() {
		login(PHONE2);
		MyWalletActivity wallet = start(MyWalletActivity.class);
		open(wallet, "towithdraw");
		WithDrawActivity w = follow(wallet, WithDrawActivity.class);
		withdraw(w, "25", "123456");
		assertEquals("余额不足！", toast()); // checked on the phone first
		withdraw(w, "5", "111111");
		awaitCall("User24UserWithdraw", 1);
		assertEquals("支付密码错误", toast());
		server.find("User", "Phone", PHONE2).put("Amount", "3.00"); // spent meanwhile elsewhere
		withdraw(w, "5", "123456");
		awaitCall("User24UserWithdraw", 2);
		assertEquals("余额不足", toast());
		assertFalse(w.isFinishing());
		assertEquals("3.00", server.find("User", "Phone", PHONE2).get("Amount"));
		// Both server-side refusals leave the balance at the 3.00 set above, and no record of any
		// type is written for user 2.
		assertTrue(server.where("Record", "UserId", "2").isEmpty());

		// WeChat unpaid: nothing credited
		RechargeActivity recharge = recharge(wallet, "50");
		assertEquals("0", server.find("WxTrade", "UserId", "2").get("Status"));
		assertEquals(0, server.count("User24WxPayResult"));
		assertFalse(recharge.isFinishing());
		assertEquals("3.00", server.find("User", "Phone", PHONE2).get("Amount"));
	}
}
