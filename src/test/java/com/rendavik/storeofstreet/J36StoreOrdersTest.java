package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.Test;

/** J36: the owner's orders — change the price of an unpaid one, ship a paid one; the legacy list. */
public class J36StoreOrdersTest extends StoreOwnerSupport {

	/** The store order a screen was opened for. */
	static Map<String, String> order(Activity a) {
		return server.find("Orders", "Id", JSON.parseObject(a.getIntent().getStringExtra("data"), com.rendavik.storeofstreet.domain.Bean_UserOrder.class).getId());
	}

	static int count(String status) {
		int n = 0;
		for (Map<String, String> o : server.where("Orders", "StoreId", "1"))
			n += status.contains(o.get("Status")) ? 1 : 0;
		return n;
	}

	@Test
	public void changePriceAndShip() {
		MyStore1Activity a = owner();
		clickOn(a, "toorder");
		awaitCall("Store12StoreOrdersSubList", 2); // tab 全部 and the next page 待付款
		rowText(list(page(a, "1")), "修改价格");
		ListView unpaid = list(page(a, "-1"));
		for (int k = 0; k < adapter(unpaid).getCount(); k++)
			assertNull(find(adapter(unpaid).getView(k, null, unpaid), "退款金额")); // that footer is for refunds only
		click(rowText(list(page(a, "-1")), "修改价格"));
		StoreOrderModifyTotalAmount m = follow(a, StoreOrderModifyTotalAmount.class);
		assertEquals(order(m).get("RealAmount"), text(m, R.id.oldvalue));
		type(m, R.id.newvalue, "50");
		clickOn(m, "commit");
		awaitToast("修改成功");
		assertEquals("50.00", order(m).get("RealAmount"));
		assertTrue(m.isFinishing());

		click(a.findViewById(R.id.tab2)); // 待发货
		awaitCall("Store12StoreOrdersSubList", 3);
		click(rowText(list(page(a, "2")), "确认发货"));
		StoreOrderCommitDelivery d = follow(a, StoreOrderCommitDelivery.class);
		type(d, R.id.value, "下午送达");
		clickOn(d, "commit");
		awaitToast("发货成功");
		assertEquals("3", order(d).get("Status"));
		assertEquals("下午送达", order(d).get("StoreRemark"));

		// the drawer's other order list: paid orders; one still waiting is shipped there
		int waiting = count("2");
		clickOn(a, "toProductWillPublish");
		awaitCall("Store13OrderList", 1);
		ListView legacy = list(shown(a));
		assertEquals(count("2340"), legacy.getAdapter().getCount());
		click(rowText(legacy, "确认发货"));
		awaitCall("Store13OrderConfirm", 1);
		assertEquals(waiting - 1, count("2"));
	}

	@Test
	public void rules() {
		MyStore1Activity a = owner();
		clickOn(a, "toorder");
		awaitCall("Store12StoreOrdersSubList", 2);
		click(rowText(list(page(a, "-1")), "修改价格"));
		StoreOrderModifyTotalAmount m = follow(a, StoreOrderModifyTotalAmount.class);
		clickOn(m, "commit");
		assertEquals("请输入新的价格", toast());
		String before = order(m).get("RealAmount");
		order(m).put("Status", "2"); // paid meanwhile
		type(m, R.id.newvalue, "1");
		clickOn(m, "commit");
		awaitToast("只能修改待付款订单的价格");
		assertEquals(before, order(m).get("RealAmount"));

		click(a.findViewById(R.id.tab2));
		awaitCall("Store12StoreOrdersSubList", 3);
		click(rowText(list(page(a, "2")), "确认发货"));
		StoreOrderCommitDelivery d = follow(a, StoreOrderCommitDelivery.class);
		order(d).put("Status", "3"); // shipped meanwhile
		clickOn(d, "commit");
		awaitToast("该订单不是待发货订单");
		assertFalse(d.dialog.isShowing()); // the wait ends with the refusal
	}
}
