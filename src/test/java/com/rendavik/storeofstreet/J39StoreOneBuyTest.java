/*
 * Follows the owner's one-yuan periods on the owner's page, from a winner who has not yet given an
 * address to shipping the prize. shipPrize reads the all and running tabs, sets the winner's
 * details straight on the server record, refreshes the list, then ships with a remark. Each
 * awaitCall count is a running total of list loads.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J39: the owner's one-yuan periods; the winner's details and shipping the prize with a remark. */
public class J39StoreOneBuyTest extends StoreOwnerSupport {

	@Test
	public void shipPrize() throws Exception {
		MyStore1Activity a = owner();
		clickOn(a, "publish");
		awaitCall("Store15OneProductList", 2); // tabs 全部 and 进行中
		ListView all = list(page(a, "-1"));
		assertEquals(3, adapter(all).getCount()); // period 2 running, period 1 announced + its winner row
		// The running tab holds only period 2.
		assertEquals(1, adapter(list(page(a, "0"))).getCount());
		click(rowText(all, "查看获奖者信息"));
		// Without the winner's details, asking for them only shows a waiting toast. The winner's
		// mark button stays disabled.
		assertEquals("等待用户填写信息！", toast());
		// Row 2 of the all list is the winner row of the announced period.
		View winner = adapter(all).getView(2, null, all);
		assertEquals("10000001", ((TextView) winner.findViewById(R.id.num)).getText().toString());
		assertFalse(winner.findViewById(R.id.mark).isEnabled());

		Map<String, String> rec = server.find("OneRecord", "Id", "2"); // the winner fills in the address (J30)
		rec.put("UserName", "王先生");
		rec.put("UserPhone", "13800000001");
		rec.put("UserAddress", "解放路1号");
		// Pulling down reloads the list, the third load, so the row sees the filled details.
		pullDown(page(a, "-1"));
		awaitCall("Store15OneProductList", 3);
		click(rowText(all, "查看获奖者信息"));
		assertEquals("中奖者：王先生\n电话：13800000001\n地址：解放路1号",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.winnerinfo)).getText().toString());
		winner = adapter(all).getView(2, null, all);
		assertTrue(winner.findViewById(R.id.mark).isEnabled());
		click(winner.findViewById(R.id.mark));
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mark)).setText("顺丰 SF1001");
		clickInDialog(R.id.ok);
		awaitToast("发货成功");
		// Shipping sets the record's State to 3 and keeps the dialog's text as Remark. The list
		// then reloads a fourth time.
		assertEquals("3", rec.get("State"));
		assertEquals("顺丰 SF1001", rec.get("Remark"));
		awaitCall("Store15OneProductList", 4);
		assertEquals("等待中奖者确认收货", ((TextView) adapter(all).getView(2, null, all).findViewById(R.id.state)).getText().toString());
	}
}
