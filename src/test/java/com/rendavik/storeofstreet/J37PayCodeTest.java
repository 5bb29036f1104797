/*
 * Checks a buyer's payment code from the owner's screen and follows what a valid code changes on
 * the server. verifyCode credits the owner, then opens the order details from the dialog and the
 * income list. rules covers an empty code, an unknown code and a used one, none of which change
 * the owner's balance.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J37: the owner verifies a buyer's payment code, is credited, opens the order and the income list. */
public class J37PayCodeTest extends StoreOwnerSupport {

	@Test
	public void verifyCode() {
		MyStore1Activity a = owner();
		clickOn(a, "checkbuycode");
		type(a, R.id.code, "12345678"); // order 102, paid, 9.90
		click(a, R.id.submit);
		awaitCall("Store13PayNumVerify", 1);
		// A valid code marks order 102 as status 4 and raises user 1's amount from 100.00 to
		// 109.90. It also appends a record of type 6.
		assertEquals("您已进账9.90元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
		assertEquals("4", server.find("Orders", "Id", "102").get("Status"));
		assertEquals("109.90", server.find("User", "Id", "1").get("Amount"));
		assertEquals("6", server.t("Record").get(server.t("Record").size() - 1).get("RecordType"));

		// The dialog's ok fetches the order info and opens its details, which carry the order
		// number.
		clickInDialog(R.id.ok);
		awaitCall("Store12StoreOrdersSubInfo", 1);
		UserOrderDetailsActivity details = follow(a, UserOrderDetailsActivity.class);
		assertTrue(details.getIntent().getStringExtra("data").contains("20160507001021"));

		click(a, R.id.todetails);
		StoreCheckPayCodeDetailsActivity income = follow(a, StoreCheckPayCodeDetailsActivity.class);
		awaitCall("Store18", 1);
		assertEquals(3, adapter(list(income.getWindow().getDecorView())).getCount()); // order 102: header, item, footer
	}

	@Test
	public void rules() {
		MyStore1Activity a = owner();
		clickOn(a, "checkbuycode");
		// The empty code is refused without a server call. The unknown and used codes are refused
		// by the server.
		click(a, R.id.submit);
		assertEquals("请输入付款码！", toast());
		type(a, R.id.code, "99999999");
		click(a, R.id.submit);
		awaitToast("付款码不存在");
		type(a, R.id.code, "66668888"); // order 2: already completed
		click(a, R.id.submit);
		awaitToast("该付款码已使用或订单不可验证");
		assertEquals("100.00", server.find("User", "Id", "1").get("Amount"));
	}
}
